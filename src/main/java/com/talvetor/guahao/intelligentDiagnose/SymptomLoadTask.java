/*
 * Loads the symptoms of the activity's organ, for its hospitalId, in the background and places
 * them in the activity's disease_container as a SymptomListFragment. call does the server request
 * through mStub; onSuccess copies the result into an ArrayList so it can go into fragment
 * arguments, then replaces whatever fragment is in the container.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTransaction;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class SymptomLoadTask extends ProgressAsyncTask {
	final SymptomChooseActivity activity;

	protected SymptomLoadTask(SymptomChooseActivity symptomChooseActivity,
			Activity activity_type) {
		super(activity_type);
		this.activity = symptomChooseActivity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadSymptoms();
	}

	public List<SymptomEntity> loadSymptoms() throws OperationFailedException,
			JSONException {
		return activity.mStub.getSymptoms(activity.organ,
				activity.hospitalId);
	}

	@Override
	protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
		showSymptoms((List<SymptomEntity>) obj);
	}

	protected void showSymptoms(List<SymptomEntity> symptoms)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(symptoms);
		ArrayList<SymptomEntity> symptomList = new ArrayList<SymptomEntity>();
		symptomList.addAll(symptoms);
		SymptomListFragment fragment = SymptomListFragment
				.newInstance(symptomList, activity.hospitalId);

		// If the activity is finishing or being recreated the fragment is dropped;
		// commitAllowingStateLoss lets the commit go through even after state was saved.
		if (activity.isFinishing() || activity.isChangingConfigurations()) {
			return;
		}
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.disease_container, fragment);
		transaction.commitAllowingStateLoss();
	}
}
