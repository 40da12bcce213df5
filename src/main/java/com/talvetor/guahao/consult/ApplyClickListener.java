/*
 * Turns a tap on an apply row's accept or ignore button into a SubmitApplyTask for that row's
 * item. Accept passes 1 and ignore passes 2, together with the adapter's activity and refresh
 * listener.
 */
package com.talvetor.guahao.consult;

import android.view.View;

import com.talvetor.plat.changzhou.R;

class ApplyClickListener implements android.view.View.OnClickListener {
	private DoctorApplyInfo item;

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.accept:
			(new SubmitApplyTask(adapter.activity10, item, 1, adapter.refreshListener)).execute();
			break;

		case R.id.ignore:
			(new SubmitApplyTask(adapter.activity10, item, 2, adapter.refreshListener)).execute();
			break;

		default:
			break;
		}

	}

	final ConsultApplyAdapter adapter;

	public ApplyClickListener(ConsultApplyAdapter adapter, DoctorApplyInfo item) {
		this.adapter = adapter;
		this.item = item;
	}
}
