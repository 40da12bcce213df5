/*
 * Callback that receives either a loaded ConsultResult or the exception that stopped the load.
 */
package com.talvetor.guahao.doctor;

public interface DoctorLoadCallback {
    void onDataLoaded(ConsultResult consultResult);

    void onLoadFailed(Exception exc);
}
