/*
 * Callback that DoctorConsultTask invokes after binding the consult cards, and only when video
 * consultation is enabled.
 */
package com.talvetor.guahao.doctor;

public interface ConsultTypeListener {
    public void onConsultTypeReady();
}
