/*
 * Sends two id lists to the server in the background to add followed hospitals. call() wraps
 * updateAttentionHospitals. On success, onUpdateSuccess hides the fragment's two empty-state views
 * and then asks the fragment to refresh.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class AttentionHospitalUpdateTask extends ProgressAsyncTask {

	final MyHospitalFavFragment fragment;
	/**
	 * Both lists are stored as given and passed unchanged to addHospitalFavorites.
	 */
	private List<String> hospitalIds;
	private List<String> otherIds;

	protected AttentionHospitalUpdateTask(MyHospitalFavFragment fragment ,Activity activity, List hospitalIds, List otherIds) {
		super(activity);
		this.fragment = fragment;
		this.hospitalIds = hospitalIds;
		this.otherIds = otherIds;
	}

	public String updateAttentionHospitals() throws OperationFailedException, JSONException {
		String s = this.fragment.mStub.addHospitalFavorites(hospitalIds, otherIds);
		return s;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return this.updateAttentionHospitals();
	}

	protected void onUpdateSuccess(String result) throws PackageManager.NameNotFoundException {
		super.onSuccess(result);
		// Both empty-state views are hidden before refresh() runs.
		this.fragment.empty_ll.setVisibility(View.GONE);
		this.fragment.attention_no_hospital_iv.setVisibility(View.GONE);
		this.fragment.refresh();
	}

	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
		String result = (String) object;
		this.onUpdateSuccess(result);
	}
}
