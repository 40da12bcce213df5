/*
 * Loader that fetches a page from the fragment's server call and updates the fragment list's total
 * page number. It returns the page's list, or an empty list when the result is null.
 */
package com.talvetor.guahao.view;

import android.content.Context;

import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

class ServerDataListAdapter extends AsyncListLoader {
	final RefreshAndPagedFragment fragment;

	ServerDataListAdapter(RefreshAndPagedFragment pagedFragment, Context cxt,
			List<?> list) {
		super(cxt, list);
		fragment = pagedFragment;
	}

	@Override
	public Object loadData() {
		return loadServerList();
	}

	public List loadServerList() {
		PagedResult<?> result = fragment.getServerDate();
		List list;
		if (result == null)
			list = new ArrayList();
		else {
			fragment.getListView().setTotalPageNumber(
					result.getTotalPageNumber());
			list = result.getResultList();
		}
		return list;
	}
}
