/*
 * A plain list of strings with a caller-supplied item click listener, styled with no divider, a
 * global background and a transparent selector. Items and listener are kept only in fields, not in
 * arguments, and onSaveInstanceState adds nothing. A fragment re-created through its default
 * constructor therefore starts with a null list and no listener.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.adapter.StringListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ItemListFragment2 extends
		RoboSherlockListFragment {

	private List<String> items = null;
	private AdapterView.OnItemClickListener itemClickListener = null;

	public static ItemListFragment2 newInstance(
			AdapterView.OnItemClickListener itemClickListener, List<String> items) {
		ItemListFragment2 fragment = new ItemListFragment2();
		fragment.items = items;
		fragment.itemClickListener = itemClickListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gh_item_list, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// set adapter
		setListAdapter(new StringListAdapter(getActivity(), items));
		getListView().setDivider(null);
		getListView().setBackgroundResource(R.drawable.global_bg);
		// A cache color hint of 0 is transparent, so no solid colour is painted behind rows while
		// the list scrolls over its background drawable.
		getListView().setCacheColorHint(0);
		getListView().setSelector(
				getResources()
						.getDrawable(R.drawable.common_transparent_bg_selector));

		// With a null listener, the list's click handling is left unchanged.
		if (itemClickListener != null)
			getListView().setOnItemClickListener(itemClickListener);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
