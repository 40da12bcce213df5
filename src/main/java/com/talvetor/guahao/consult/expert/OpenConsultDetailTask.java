/*
 * Moves the adapter's consult to a general consult on the server and opens the resulting page.
 * call() requests the transfer and gets back a URL. openConsultDetail builds an entity that
 * carries only the consult id. It then starts BeforeConsultingListActivity with the URL, the
 * adapter's consult state and that entity.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.BeforeConsultingListActivity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class OpenConsultDetailTask extends ProgressAsyncTask {

	protected OpenConsultDetailTask(ConsultingListAdapter adapter, Activity activity) {
		super(activity);
		this.adapter = adapter;
	}

	final ConsultingListAdapter adapter;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return transferToGeneralConsult();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		// The cast holds because call() always returns the String from transferToGeneralConsult.
		openConsultDetail((String) t);
	}

	public String transferToGeneralConsult() throws OperationFailedException, JSONException {
		return adapter.consultApi.transferToGeneralConsult(adapter.consultId);
	}

	protected void openConsultDetail(String url) throws PackageManager.NameNotFoundException {

		// The base-class success handling runs before the new screen starts, because onSuccess is
		// overridden to lead here.
		super.onSuccess(url);

		BeforeConsultHistoryEntity entity = new BeforeConsultHistoryEntity();
		entity.setConsultId(adapter.consultId);
		Intent intent = BeforeConsultingListActivity.createIntent(
				adapter.activity, url, "咨询详情", adapter.consultState, entity);

		context.startActivity(intent);
	}
}
