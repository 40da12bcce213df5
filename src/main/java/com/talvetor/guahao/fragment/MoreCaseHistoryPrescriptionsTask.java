/*
 * Loads the prescription list of one dossier for the more-case-history screen. dossierId is read
 * from the fragment when the load runs, not when the task is built, so it must be set before
 * execution.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class MoreCaseHistoryPrescriptionsTask extends AsyncListLoader {

	final MoreCaseHistoryPrescriptionsFragment fragment;

	MoreCaseHistoryPrescriptionsTask(MoreCaseHistoryPrescriptionsFragment fragment,
			Context context, List data) {
		super(context, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException,
			JSONException {
		return loadPrescriptions();
	}

	public List<PrescriptionListEntity> loadPrescriptions()
			throws OperationFailedException, JSONException {
		// The server list is returned as it is, with no paging or filtering here.
		return this.fragment.mStub.getPrescriptionList(this.fragment.dossierId);
	}
}
