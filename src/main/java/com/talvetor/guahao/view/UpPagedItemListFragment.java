package com.talvetor.guahao.view;

import java.util.List;
import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.guahao.util.ErrorMessages;

/**
 * Base fragment for a conversation list that pages upward through loader id 0: the first load
 * shows the newest rows scrolled to the last one, and scrolling to the first row loads the next
 * (older) page above them, keeping the rows in view where they were. The subclass's layout holds
 * a PagedItemListView as android.R.id.list and may hold android.R.id.empty.
 */
public abstract class UpPagedItemListFragment<E> extends RoboSherlockFragment implements
		LoaderManager.LoaderCallbacks<List<E>>, LoadMoreListener {

	protected List<E> items = new ArrayList<E>();
	private PagedItemListView listView;
	private TextView emptyTextView;
	private boolean loadingMore;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PagedItemListView) view.findViewById(android.R.id.list);
		listView.setLoadAtTop(true);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		emptyTextView = (TextView) view.findViewById(android.R.id.empty);
		configureList(getActivity(), listView);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onDestroyView() {
		listView = null;
		emptyTextView = null;
		super.onDestroyView();
	}

	protected void configureList(Activity activity, ListView listView) {
		listView.setAdapter(createAdapter(items));
	}

	protected abstract BaseListAdapter<E> createAdapter(List<E> items);

	protected abstract String getNoDataIndication();

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	/** Loads the newest page again, replacing the rows. Ignored while a load runs. */
	public void refresh() {
		if (getLoaderManager().hasRunningLoaders())
			return;
		loadingMore = false;
		listView.setTotalPageNumber(1);
		listView.setCurrentPage(0);
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void OnLoadMore(int page) {
		if (getLoaderManager().hasRunningLoaders())
			return;
		loadingMore = true;
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
		if (listView == null)
			return;
		if (loader instanceof AsyncListLoader<?> && ((AsyncListLoader<List<E>>) loader).getException() != null) {
			listView.onLoadFailed();
			if (emptyTextView != null)
				emptyTextView.setText(ErrorMessages.getErrorMessage(((AsyncListLoader<List<E>>) loader).getException()));
			showList();
			return;
		}
		int added = 0;
		if (data != null) {
			if (loadingMore) {
				items.addAll(0, data);
				added = data.size();
			} else {
				items.clear();
				items.addAll(data);
			}
		}
		listView.onLoadComplete();
		getListAdapter().updateItems(items);
		if (loadingMore) {
			listView.setSelection(added);
		} else {
			listView.setSelection(items.size() - 1);
		}
		if (emptyTextView != null)
			emptyTextView.setText(getNoDataIndication());
		showList();
	}

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {
	}

	public PagedItemListView getListView() {
		return listView;
	}

	public BaseListAdapter<E> getListAdapter() {
		if (listView != null) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
			return (BaseListAdapter<E>) adapter.getWrappedAdapter();
		}
		return null;
	}

	/** Shows the list, or the empty text while there are no rows. */
	protected void showList() {
		if (listView == null)
			return;
		boolean empty = items.isEmpty() && emptyTextView != null;
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (emptyTextView != null)
			emptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
