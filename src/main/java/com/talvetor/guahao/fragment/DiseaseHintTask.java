/*
 * Looks up disease suggestions for a keyword in the background and passes them to
 * SearchEditFragment.showHint. SearchEditTextWatcher creates one task for each non-empty edit,
 * after cancelling the one it stored before.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DiseaseEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DiseaseHintTask extends RoboAsyncTask {

	final SearchEditFragment fragment;
	private String keyword;

	protected DiseaseHintTask(SearchEditFragment fragment, Context context, String keyword) {
		super(context);
		this.fragment = fragment;
		this.keyword = keyword;
	}

	public List<DiseaseEntity> loadDiseaseHints() throws OperationFailedException, JSONException {
		// The keyword comes in already trimmed and non-empty, because the watcher starts no task
		// for blank text. The 6 and the empty string are fixed arguments.
		List<DiseaseEntity> diseaseList = this.fragment.mStub.searchDiseases(keyword,
				6, "");
		return diseaseList;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadDiseaseHints();
	}

	protected void showHints(List<DiseaseEntity> list) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		this.fragment.showHint(list);
	}

	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException, OperationFailedException {
		List<DiseaseEntity> list = (List<DiseaseEntity>) object;
		this.showHints(list);
	}
	
}
