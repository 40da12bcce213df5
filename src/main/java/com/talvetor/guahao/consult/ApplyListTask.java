/*
 * Loads one page of doctor applications in the background through the fragment's getServerDate.
 * For a non-null page it refreshes the follow state and the list view's total page count before
 * returning that page's rows; a null page yields a new empty list instead.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ApplyListTask extends AsyncListLoader {

	final ConsultDoctorApplyFragment applyFragment;

	ApplyListTask(ConsultDoctorApplyFragment applyFragment, Context context,
			List list) {
		super(context, list);
		this.applyFragment = applyFragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return loadApplyList();
	}

	public List<DoctorApplyInfo> loadApplyList() throws OperationFailedException, JSONException {
		List<DoctorApplyInfo> result = null;
		final PagedResult<DoctorApplyInfo> applyList = applyFragment.getServerDate();
		// With a null page neither fragment update runs, so the list view keeps its previous total
		// page count.
		if (applyList == null) {
			result = new ArrayList<DoctorApplyInfo>();
		} else {
			applyFragment.updateFollowApplyState();
			applyFragment.getListView().setTotalPageNumber(applyList.getTotalPage());
			result = applyList.getResultList();
		}
		return result;
	}
}
