/*
 * Lists the departments of one hospital picked from a hospital search result. updateData receives
 * the result list and the selected index. The index -1 empties the list and shows the no-data
 * text. A hospital that already carries departments shows them directly. A hospital without
 * departments has its id stored and the loader restarted behind the progress bar. Tapping a
 * department opens the doctor list for the keyword, hospital and department.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.SearchDeptAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDeptListFragment extends ItemListFragment<SearchDoctDeptResEntity> {

	volatile String mHospId;

	volatile String mKeyWord;

	/**
	 * This is the index of the selected hospital in mResEntities, or -1 when none is selected.
	 */
	volatile int mPsotion;
	List<SearchDoctHospResEntity> mResEntities;

	@Inject
	ServerApi mStub;
	boolean isRequestOrder = false;

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setBackgroundResource(R.color.white);
		listView.setDividerHeight(0);
		listView.setDivider(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		SearchDoctDeptResEntity mDeptResEntity = items.get(position);
		SearchDoctHospResEntity mHospResEntity = mResEntities.get(mPsotion);
		Intent i = DoctListActivity.createSearchIntent(mKeyWord, mHospResEntity, mDeptResEntity, isRequestOrder);
		startActivity(i);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void updateData(List<SearchDoctHospResEntity> resEntities, int poistion) {
		this.mResEntities = resEntities;
		this.mPsotion = poistion;
		// Here a fresh empty list replaces items and is given to the adapter, so the no-data text
		// is shown.
		if (mPsotion == -1) {
			items = new ArrayList<SearchDoctDeptResEntity>();
			getListAdapter().setItems(items);
			setListShown(true);
			setEmptyText(getNoDataIndication());
		} else {
			// items becomes the hospital entity's own department list, so the two share one list.
			items = resEntities.get(poistion).getDepartments();

			if (items == null || items.size() == 0) {
				// The id is stored before restartLoader, so it is already set when onCreateLoader
				// builds the new loader around this fragment.
				mHospId = resEntities.get(poistion).getHospitalId();
				setListShown(false);
				getLoaderManager().restartLoader(0, null, this);
			} else {
				getListAdapter().setItems(items);
				setListShown(true);
			}

		}

	}

	@Override
	public Loader<List<SearchDoctDeptResEntity>> onCreateLoader(int arg0, Bundle arg1) {
		// The loader receives the current items as its old data.
		return new SearchDeptLoadTask(this, getActivity(), items);
	}

	@Override
	protected BaseListAdapter<SearchDoctDeptResEntity> createAdapter(List<SearchDoctDeptResEntity> items) {
		return new SearchDeptAdapter(getActivity(), items);
	}

	public String getKeyWord() {
		return mKeyWord;
	}

	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}

	@Override
	public void onLoadFinished(Loader<List<SearchDoctDeptResEntity>> loader, List<SearchDoctDeptResEntity> data) {
		super.onLoadFinished(loader, data);
		// mResEntities is null until updateData has run, so a load that finishes earlier has no
		// hospital to cache on.
		if (mResEntities != null && mPsotion != -1) {
			// Caches the fetched departments on the selected hospital, so choosing it again skips
			// the load. With none selected (a search that found nothing answered before this
			// load), there is nothing to cache them on.
			mResEntities.get(mPsotion).setDepartments(data);
		}

	}

	public boolean isRequestOrder() {
		return isRequestOrder;
	}

	public void setRequestOrder(boolean isRequestOrder) {
		this.isRequestOrder = isRequestOrder;
	}

	@Override
	protected String getNoDataIndication() {
		return "暂无科室信息";
	}
}
