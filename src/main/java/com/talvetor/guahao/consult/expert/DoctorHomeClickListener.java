/*
 * Passes a click on a row's doctor button to ConsultingListAdapter.openDoctorHome, which opens the
 * doctor's home page.
 */
package com.talvetor.guahao.consult.expert;

import android.view.View;

class DoctorHomeClickListener implements View.OnClickListener {

	DoctorHomeClickListener(ConsultingListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ConsultingListAdapter adapter;

	@Override
	public void onClick(View v) {
			adapter.openDoctorHome();
	}

}
