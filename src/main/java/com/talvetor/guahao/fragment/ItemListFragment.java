/*
 * Base fragment that loads a list of items through loader 0 and shows one of three views: a
 * progress bar, the list, or an empty/error text. onViewCreated finds the views, has configureList
 * set an adapter over items, then starts the loader. onLoadFinished either swaps in the new items
 * or sets an error message, then reveals the list. refresh restarts the loader and notifies an
 * optional RefreshCallback at begin and completion. listShown records which state is on screen so
 * that repeat calls only re-pick between list and empty text.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListFragment<E> extends RoboSherlockFragment implements
        LoaderManager.LoaderCallbacks<List<E>> {

    /**
     * Shared with subclasses and with loaders they build; a successful load replaces the whole
     * list rather than adding to it.
     */
    public List<E> items = new ArrayList<E>();

    protected ListView listView;

    protected ProgressBar progressBar;

    protected TextView emptyView;

    protected boolean listShown;

    protected abstract BaseListAdapter<E> createAdapter(List<E> items);

    private RefreshCallback mRefreshListener;

    private static final String TAG = "ItemListFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Items that survive a recreated view are shown at once, without animation, instead of
        // waiting for the loader.
        if (!items.isEmpty()) {
            setListShown(true, false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_item_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing listShown lets the next view start in the progress state and fade in once data
        // arrives; clearing the view fields keeps later calls from touching a dead view, since
        // setEmptyText checks emptyView for null.
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new ItemListClickListener(this));

        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        emptyView = (TextView) view.findViewById(android.R.id.empty);

        configureList(getActivity(), getListView());

        getLoaderManager().initLoader(0, null, this);
    }

    protected void configureList(final Activity activity, final ListView listView) {
        listView.setAdapter(createAdapter(items));
    }

    @Override
    public void onLoadFinished(final Loader<List<E>> loader, final List<E> items) {
        Exception e = getException(loader);

        // On error the old items and adapter are kept and only the empty text changes. The error
        // message is therefore visible only when no items are held.
        if (e != null)
            setEmptyText(ErrorMessages.getErrorMessage(e));
        else {
            setEmptyText(getNoDataIndication());
            // The loader's list replaces items before the adapter update, so setListShown below
            // judges emptiness on the new data.
            this.items = items;
            getListAdapter().updateItems(this.items);
        }

        showList();
        // The listener hears completion after both success and error.
        if (mRefreshListener != null)
            mRefreshListener.onRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
        // Nothing to do here
    }

    protected void showList() {
        setListShown(true, isResumed());
    }

    protected void showError(Exception e, int messageId) {
        ToastUtils.showToastRes(getActivity(), messageId);
    }

    protected Exception getException(Loader<List<E>> loader) {
        // Only AsyncListLoader can report a failure; any other loader counts as successful.
        if (loader instanceof AsyncListLoader<?>)
            return ((AsyncListLoader<?>) loader).getException();
        else
            return null;
    }

    public void refresh(){
        // restart the loader unless one is still running
        if (!getLoaderManager().hasRunningLoaders()) {
            getLoaderManager().restartLoader(0, null, this);
            if (mRefreshListener != null)
                mRefreshListener.onRefreshBegin();
        }
    }

    public ListView getListView() {
        return listView;
    }

    protected BaseListAdapter<E> getListAdapter() {
        if (listView != null) {
            // A list with header rows hands back a HeaderViewListAdapter, so the wrapped
            // BaseListAdapter must be unwrapped before updateItems can be called.
            if(listView.getAdapter() instanceof HeaderViewListAdapter) {
               return (BaseListAdapter<E>)((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            } else
                return (BaseListAdapter<E>) listView.getAdapter();
        } else
            return null;
    }

    protected ItemListFragment<E> setListAdapter(BaseListAdapter<E> adapter) {
        if (listView != null)
            listView.setAdapter(adapter);
        return this;
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // Sub-classes would implement this method
    }

    private ItemListFragment<E> fadeIn(View view, boolean animate) {
        if (view != null)
            if (animate)
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            else
                view.clearAnimation();
        return this;
    }

    private ItemListFragment<E> show(View view) {
        ViewUtil.setGone(view, false);
        return this;
    }

    private ItemListFragment<E> hide(View view) {
        ViewUtil.setGone(view, true);
        return this;
    }

    protected boolean isUsable() {
        // Without an attached activity, setListShown becomes a no-op.
        return getActivity() != null;
    }

    public ItemListFragment<E> setListShown(boolean shown) {
        return setListShown(shown, true);
    }

    public ItemListFragment<E> setListShown(boolean shown, boolean animate) {
        if (!isUsable())
            return this;

        // When the state does not change, a shown list only re-chooses between list and empty text
        // by item count; a hidden list is left alone. For example, a reload that empties items
        // while shown hides the list and shows the empty text.
        if (shown == listShown) {
            if (shown)
                if (items.isEmpty())
                    hide(listView).show(emptyView);
                else
                    hide(emptyView).show(listView);
            return this;
        }

        listShown = shown;

        // The progress bar is hidden only when switching to shown. For example, a first load of
        // zero items hides the progress bar and the list, then fades in the empty text.
        if (shown)
            if (!items.isEmpty())
                hide(progressBar).hide(emptyView).fadeIn(listView, animate).show(listView);
            else
                hide(progressBar).hide(listView).fadeIn(emptyView, animate).show(emptyView);
        else
            hide(listView).hide(emptyView).show(progressBar);

        return this;
    }

    protected ItemListFragment<E> setEmptyText(String message) {
        if (emptyView != null)
            emptyView.setText(message);
        return this;
    }

    protected ItemListFragment<E> setEmptyText(int stringResId) {
        if (emptyView != null)
            emptyView.setText(stringResId);
        return this;
    }

    protected abstract String getNoDataIndication();

    public void setRefreshListener(RefreshCallback mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

}
