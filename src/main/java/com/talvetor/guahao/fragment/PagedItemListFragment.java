/*
 * A base fragment for a paged list that is fed by loader id 0 and switches between a progress bar,
 * the list and an empty view. onViewCreated finds the views, installs the subclass adapter over
 * the shared items list and starts the loader. refresh resets the list view to page 0 of 1 and
 * restarts the loader. OnLoadMore restarts it with mIsLoadingMore set, so results are appended
 * instead of replacing items. onLoadFinished merges the data, pushes items to the adapter and
 * reveals the list or the empty view, or shows the error text when the load failed. Subclasses
 * supply the adapter, the loader and the no-data text.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.guahao.view.LoadMoreListener;
import com.talvetor.guahao.view.PagedItemListView;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedItemListFragment<E> extends RoboSherlockFragment implements
		LoaderManager.LoaderCallbacks<List<E>>, LoadMoreListener {
	private final static String TAG = "PagedItemListFragment";

	public PagedItemListView listView;

	protected TextView emptyTextView;

	protected ProgressBar progressBar;

	public List<E> items = new ArrayList<E>();

	protected boolean mIsLoadingMore = false;

	private RefreshCallback mRefreshListener;

	protected View emptyView;

	protected LinearLayout emptyViewLayout;

	protected boolean listShown;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// items outlives the view, so when it already holds data the list is shown at once,
		// without animation, instead of waiting for a load.
		if (!items.isEmpty())
			setListShown(true, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.gh_paged_item_list, container, false);
	}

	@Override
	public void onDestroyView() {
		// This is reset together with the views so that, after the view is recreated, the next
		// setListShown(true) runs the full transition that hides the progress bar.
		listShown = false;
		emptyTextView = null;
		progressBar = null;
		listView = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PagedItemListView) view.findViewById(android.R.id.list);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(new PagedItemClickListener(this));
		progressBar = (ProgressBar) view.findViewById(R.id.paged_loading);
		emptyTextView = (TextView) view.findViewById(android.R.id.empty);

		emptyView = emptyTextView;
		emptyViewLayout = (LinearLayout) view.findViewById(R.id.emptyview_layout);

		configureList(getActivity(), getListView());
		getLoaderManager().initLoader(0, null, this);
	}

	protected void configureList(Activity activity, ListView listView) {
		BaseListAdapter<E> mAdapter = createAdapter(items);
		listView.setAdapter(mAdapter);
	}

	protected abstract BaseListAdapter<E> createAdapter(List<E> items);

	public void refresh() {
		// A refresh requested while a load is running is dropped, not queued.
		if (getLoaderManager().hasRunningLoaders())
			return;

		mIsLoadingMore = false;
		// With the current page at 0, the next load asks for page 1, because loaders request
		// current page + 1.
		listView.setTotalPageNumber(1);
		listView.setCurrentPage(0);

		getLoaderManager().restartLoader(0, null, this);
		if (mRefreshListener != null)
			mRefreshListener.onRefreshBegin();
	}

	@Override
	public void OnLoadMore(int page) {
		if (getLoaderManager().hasRunningLoaders())
			return;

		// The flag is set before the restart so that onLoadFinished appends the new page instead
		// of replacing items.
		mIsLoadingMore = true;
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
		Exception exception = getException(loader);
		// On failure, items is left unchanged, the list view is told the load failed and the error
		// message becomes the empty text.
		if (exception != null) {
			listView.onLoadFailed();
			setEmptyText(ErrorMessages.getErrorMessage(exception));
			showList();
			return;
		}
		// A null result keeps the existing items, but the adapter and the visibility are still
		// updated below.
		if (data != null) {
			if (mIsLoadingMore) {
				items.addAll(data);
			} else {
				items.clear();
				items.addAll(data);
			}
		}
		setEmptyText(getNoDataIndication());
		listView.onLoadComplete();
		getListAdapter().updateItems(items);
		showList();
		// Only full reloads report completion. Appended pages never call the refresh callback.
		if (mRefreshListener != null && !mIsLoadingMore) {
			mRefreshListener.onRefreshComplete();
		}
	}

	protected abstract String getNoDataIndication();

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {

	}

	public void setRefreshListener(RefreshCallback refreshListener) {
		mRefreshListener = refreshListener;
	}

	protected void showList() {
		setListShown(true, isResumed());
	}

	protected void showError(Exception exception, int message) {
		ToastUtils.showToastRes(getActivity(), message);
	}

	/**
	 * Only an AsyncListLoader carries an exception, so any other loader counts as having
	 * succeeded.
	 */
	protected Exception getException(Loader<List<E>> loader) {
		if (loader instanceof AsyncListLoader<?>) {
			return ((AsyncListLoader<List<E>>) loader).getException();
		}
		return null;
	}

	public PagedItemListView getListView() {
		return listView;
	}

	public BaseListAdapter<E> getListAdapter() {
		if (listView != null) {
			// This expects the list view to hold its adapter inside a HeaderViewListAdapter, which
			// a ListView does once it has header or footer views.
			HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) listView.getAdapter();
			BaseListAdapter<E> adapter = (BaseListAdapter<E>) hAdapter.getWrappedAdapter();
			return adapter;
		}
		return null;
	}

	protected PagedItemListFragment<E> setListAdapter(BaseListAdapter<E> adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		return this;
	}

	private PagedItemListFragment<E> fadeIn(View view, boolean animate) {
		if (view != null) {
			if (animate)
				view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			else
				view.clearAnimation();
		}
		return this;
	}

	private PagedItemListFragment<E> show(View view) {
		ViewUtil.setGone(view, false);
		return this;
	}

	private PagedItemListFragment<E> hide(View view) {
		ViewUtil.setGone(view, true);
		return this;
	}

	public PagedItemListFragment<E> setListShown(boolean shown) {
		return setListShown(shown, true);
	}

	/**
	 * This does nothing while detached from an activity. If the shown state is unchanged and true,
	 * it only re-chooses between list and empty view by whether items is empty. If the state is
	 * unchanged and false, nothing happens. On a change to shown, the progress bar is hidden and
	 * the list or the empty view fades in. On a change to hidden, only the progress bar stays
	 * visible.
	 */
	public PagedItemListFragment<E> setListShown(boolean shown, boolean animate) {
		if (isUsable()) {
			if (shown == listShown) {
				if (shown) {
					if (items.isEmpty()) {
						hide(listView).show(emptyView);
					} else {
						hide(emptyView).show(listView);
					}
				}
			} else {
				listShown = shown;
				if (shown) {
					if (!items.isEmpty()) {
						hide(progressBar).hide(emptyView).fadeIn(listView, animate).show(listView);
					} else {
						hide(progressBar).hide(listView).fadeIn(emptyView, animate).show(emptyView);
					}
				} else {
					hide(listView).hide(emptyView).show(progressBar);
				}
			}
		}
		return this;
	}

	protected PagedItemListFragment<E> setEmptyText(String text) {
		if (emptyTextView != null) {
			emptyTextView.setText(text);
		}
		return this;
	}

	protected PagedItemListFragment<E> setEmptyText(int resId) {
		if (emptyTextView != null) {
			emptyTextView.setText(resId);

		}
		return this;
	}

	protected PagedItemListFragment<E> setEmptyView(View view) {
		// A custom view goes into emptyViewLayout, which takes over the current empty-view
		// visibility. A null view switches back to the text view. In both cases emptyView then
		// names whichever view setListShown should toggle.
		if (view != null) {
			emptyTextView.setVisibility(View.GONE);
			emptyViewLayout.setVisibility(emptyView.getVisibility());
			emptyViewLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			emptyViewLayout.addView(view, lp);
			emptyView = emptyViewLayout;
		} else {
			emptyViewLayout.setVisibility(View.GONE);
			emptyTextView.setVisibility(emptyView.getVisibility());
			emptyView = emptyTextView;
		}
		return this;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	/**
	 * The fragment counts as usable only while it is attached to an activity.
	 */
	protected boolean isUsable() {
		return getActivity() != null;
	}
}
