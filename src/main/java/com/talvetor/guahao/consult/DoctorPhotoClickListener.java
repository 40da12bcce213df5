/*
 * Opens DoctorHomeActivity from an apply row's picture, using the adapter's activity, the id given
 * at construction and mode 2. Taps on views with any other id are ignored.
 */
package com.talvetor.guahao.consult;

import android.view.View;

import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.plat.changzhou.R;

class DoctorPhotoClickListener implements android.view.View.OnClickListener {
	private String doctorId;

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pic:
			adapter.activity10.startActivity(DoctorHomeActivity
					.createIntentForExpertSchedule(doctorId, 2));
			break;

		default:
			break;
		}

	}

	final ConsultApplyAdapter adapter;

	public DoctorPhotoClickListener(ConsultApplyAdapter adapter, String doctorId) {
		this.adapter = adapter;
		this.doctorId = doctorId;
	}
}
