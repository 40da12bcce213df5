/*
 * Loads the departments of the chosen hospital in the background. Without a hospital id it returns
 * an empty list. If the entry at mPsotion already holds departments, those are returned without a
 * request. Otherwise the server is queried.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class  SearchDeptLoadTask extends AsyncListLoader {

		final SearchDeptListFragment fragment;

		SearchDeptLoadTask(SearchDeptListFragment fragment, Context context, List data) {
			super(context, data);
			this.fragment = fragment;
		}

		@Override
		public Object loadData() throws OperationFailedException, JSONException {
			return loadDepartments();
		}

		public List<SearchDoctDeptResEntity> loadDepartments() throws OperationFailedException, JSONException {

			if (this.fragment.mHospId == null) {
				// A new empty list, not null, is returned so the loader still gets a list.
				return new ArrayList<SearchDoctDeptResEntity>();
			}

			// 已缓存的科室直接返回
			if (this.fragment.mResEntities != null && this.fragment.mResEntities.get(this.fragment.mPsotion).getDepartments() != null
					&& this.fragment.mResEntities.get(this.fragment.mPsotion).getDepartments().size() > 0) {
				return this.fragment.mResEntities.get(this.fragment.mPsotion).getDepartments();
			}

			// Reached when mResEntities is null or the entry's department list is null or empty.
			// The fetched list is not written back into that entry.
			List<SearchDoctDeptResEntity> list = this.fragment.mStub.searchDepartments(
					this.fragment.mKeyWord, this.fragment.mHospId, this.fragment.isRequestOrder);

			return list;
		}

}
