/*
 * Forwards item clicks to PagedItemListFragment.onListItemClick. The cast means the listener must
 * be attached to a ListView, or a ClassCastException is thrown.
 */
package com.talvetor.guahao.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PagedItemClickListener implements AdapterView.OnItemClickListener {
	final PagedItemListFragment fragment;

	PagedItemClickListener(PagedItemListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.onListItemClick((ListView) parent, view, position, id);
	}
}
