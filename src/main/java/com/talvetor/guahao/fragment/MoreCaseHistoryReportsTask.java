/*
 * Loads the inspection reports of one dossier for the more-case-history screen. The fragment's
 * dossierId is read at load time, not at construction, so it must be set before execution.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class MoreCaseHistoryReportsTask extends AsyncListLoader {

	final MoreCaseHistoryDataInspectionReportFragment fragment;

	MoreCaseHistoryReportsTask(
			MoreCaseHistoryDataInspectionReportFragment fragment,
			Context context, List data) {
		super(context, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException,
			JSONException {
		return loadReports();
	}

	public List<ReportEntity> loadReports() throws OperationFailedException,
			JSONException {
		// The result of loadReports is passed straight through, with no paging or filtering.
		return this.fragment.mStub
				.loadReports(this.fragment.dossierId);
	}

}
