/*
 * Fetches one page of doctors for a DoctListFragment. AsyncListLoader calls loadData, which asks
 * the fragment's stub for the next page, filtered by either the selected department or a keyword.
 * It then writes the page count and record count back to the fragment and its list view, and
 * returns the page's items.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class DoctListLoader extends AsyncListLoader {

	final DoctListFragment fragment;
	
	DoctListLoader(DoctListFragment fragment, Context base, List data) {
		super(base, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return loadDoctors();
	}
	
	/**
	 * Page size is fixed at 10, and the page asked for is one past the list view's current page:
	 * when it reports 0, page 1 is requested.
	 */
	public List<DoctorBriefEntity> loadDoctors() throws OperationFailedException, JSONException {
		PagedResult<DoctorBriefEntity> result;
		if(fragment.mDepartment != null) {
			result = fragment.mStub.searchDoctors(null, fragment.getListView().getCurrentPage() + 1, 10, fragment.mDepartment.getId(), fragment.mIsRequestOrder,null,-1);
		} else {
			result = fragment.mStub.searchDoctors(fragment.mKeyword, fragment.getListView().getCurrentPage() + 1, 10, fragment.mDeptResEntity.getId(), fragment.mIsRequestOrder,null,-1);
		}

		fragment.getListView().setTotalPageNumber(result.getPageCount());
		fragment.recordCount = result.getRecordCount();
		return result.getItems();
	}	
	
}
