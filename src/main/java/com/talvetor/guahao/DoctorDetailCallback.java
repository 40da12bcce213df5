/*
 * Loads a doctor's detail for the attention-doctor screen and, on success, opens the doctor's home
 * page built from the returned entity. onSuccess casts the result and routes it through
 * onDoctorLoaded. That method first lets the base task finish its own success handling, then
 * builds the intent from the entity's getSpecialty, getName and getTitle values. Exceptions get
 * only the base task's handling.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.upload.DoctorDetailTask;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class DoctorDetailCallback extends DoctorDetailTask
{
	final AttentionDoctorActivity activity;

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException
	{
		onDoctorLoaded((DoctorDetailEntity) result);
	}

	protected DoctorDetailCallback(
			AttentionDoctorActivity owner, Activity activity, String doctorId)
	{
		super(activity, doctorId);
		this.activity = owner;
	}

	protected void onDoctorLoaded(DoctorDetailEntity entity) throws PackageManager.NameNotFoundException
	{
		super.onSuccess(entity);

        // A null entity gets nothing beyond the base success handling.
        if (entity != null) {
            String hospitalName = entity.getSpecialty();
            String hospitalId = entity.getName();
            String doctorName = entity.getTitle();
            // A null, empty or whitespace-only getName value stops here with the not-found toast,
            // so no intent is built or started.
            if(hospitalId == null || hospitalId.trim().length() == 0)
            {
            	ToastUtils.showToastRes(activity, R.string.doctor_not_found);
            	return;
            }

            Intent intent = DoctorHomeActivity.createIntentForHospitalExpert(hospitalName, hospitalId, doctorName);

            activity.startActivity(intent);
        }
	}

	@Override
	protected void onException(Exception e)
	{
		super.onException(e);
	}
}
