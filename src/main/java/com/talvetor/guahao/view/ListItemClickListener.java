/*
 * Passes AdapterView item clicks on to the fragment's onListItemClick. It casts the adapter view
 * to ListView, so it must be attached only to a ListView.
 */
package com.talvetor.guahao.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final UpPagedItemListFragment fragment;

	ListItemClickListener(UpPagedItemListFragment upPagedItemListFragment) {
		fragment = upPagedItemListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		fragment.onListItemClick(((ListView) paramAdapterView), paramView, paramInt, paramLong);
	}
}
