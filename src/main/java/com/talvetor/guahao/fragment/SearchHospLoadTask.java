/*
 * Loads the next page of hospital search results in the background. It copies the response's page
 * total, item count, hospital count and result type into the fragment and its adapter, then
 * returns the page's items.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class SearchHospLoadTask extends AsyncListLoader {

	final SearchHospListFragment fragment;

	SearchHospLoadTask(SearchHospListFragment fragment, Context context, List data) {
		super(context, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return loadHospitals();
	}

	public List<SearchDoctHospResEntity> loadHospitals() throws OperationFailedException, JSONException {

		// With no city chosen, areaId stays null and is sent as null.
		String areaId = null;
		if (null != this.fragment.mCityEntity) {
			areaId = this.fragment.mCityEntity.getAreaId();
		}

		PagedResult<SearchDoctHospResEntity> pagedResult = this.fragment.mStub.searchHospitals(
				this.fragment.mKeyWord, this.fragment.getListView().getCurrentPage() + 1,
				10, areaId, this.fragment.isRequestOrder, "synthesize");

		this.fragment.getListView().setTotalPageNumber(pagedResult.getTotalPageNumber());
		this.fragment.mTotalNumber = pagedResult.getTotalNumber();
		this.fragment.hospitalNum = pagedResult.getHospitalNum();
		this.fragment.resultType = pagedResult.getResultType();
		// The adapter's search type is updated from this response before its items are returned.
		this.fragment.mAdapter.setSearchType(this.fragment.resultType);

		return pagedResult.getItems();
	}

}
