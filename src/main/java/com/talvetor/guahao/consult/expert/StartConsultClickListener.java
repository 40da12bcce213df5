/*
 * Passes a click on the changeQuanke detail button to ConsultingListAdapter.startConsult, which
 * runs OpenConsultDetailTask.
 */
package com.talvetor.guahao.consult.expert;

import android.view.View;

class StartConsultClickListener implements View.OnClickListener {

	StartConsultClickListener(ConsultingListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ConsultingListAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.startConsult();			
		
	}

}
