/*
 * Receives the doctor that FindDoctorTask found, and only when the result is non-null.
 */
package com.talvetor.guahao.upload;

import com.talvetor.guahao.server.entity.FindDoctorEntity;

public interface FindDoctorCallback {
	void onDoctorFound(FindDoctorEntity entity);
}
