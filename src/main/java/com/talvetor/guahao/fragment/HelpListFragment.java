/*
 * Shows a list of help items that a loader fills. createInstance stores a type in the fragment's
 * arguments, and onViewCreated copies it into type. Tapping a row puts that item's title and
 * content into one dialog, built once in onCreate, and shows it, so each tap reuses the same
 * dialog. An empty list shows a fixed no-data message.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.HelpListAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HelpItem;

import java.util.List;

public class HelpListFragment extends ItemListFragment<HelpItem> {
	@Inject
	ServerApi mStub;
	private static final String TYPE_ID = "typeId";

	int type;
	/**
	 * Built once in onCreate; onListItemClick replaces its title and message on every tap.
	 */
	private AlertDialog mAlertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildAlertDialog();
	}

	private void buildAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("");
		builder.setMessage("");
		builder.setNegativeButton(" 返回",
				new HelpListDismissListener(this));
		mAlertDialog = builder.create();
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		// A divider height of 0 removes the visible gap between rows.
		listView.setDividerHeight(0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position is used as an index into items, the list held by ItemListFragment, so rows and
		// entries must stay in the same order.
		mAlertDialog.setTitle(items.get(position).getTitle());
		mAlertDialog.setMessage(items.get(position).getContent());
		mAlertDialog.show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Needs the arguments set by createInstance; a fragment made with the plain constructor
		// has none. Read before super starts the loader, which reads it.
		type = getArguments().getInt(TYPE_ID);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Use this instead of the plain constructor, since onViewCreated calls getArguments().getInt
	 * and needs the bundle set here.
	 */
	public static HelpListFragment createInstance(int type) {
		HelpListFragment f = new HelpListFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE_ID, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public Loader<List<HelpItem>> onCreateLoader(
			int id, Bundle args) {
		// The loader gets this fragment and the current items list.
		return new HelpListLoader(this, getActivity(),
                items);
	}

	@Override
    protected BaseListAdapter<HelpItem> createAdapter(
            List<HelpItem> items) {
		return new HelpListAdapter(getActivity(), items);
	}

	@Override
    protected String getNoDataIndication() {
		return "暂时没有帮助信息";
	}

}
