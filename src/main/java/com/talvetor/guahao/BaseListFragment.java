package com.talvetor.guahao;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.consult.DoctorListResult;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for paged list screens. It holds the items, the page counters and the load-more footer.
 * Subclasses supply the adapter, loadData, the header and item clicks.
 */
public abstract class BaseListFragment<E> extends GuahaoMainActivity implements
        PullToRefreshViewLoadListener {
    protected List<E> items = new ArrayList<E>();
    /**
     * pageIndex is 1-based. totalPages stays 0 until the first result arrives.
     */
    protected int pageIndex = 1;
    protected int totalPages = 0;
    protected int pageSize = 20;

    private TextView emptyTextView;

    /**
     * loading blocks a second load-more while one is in flight. appending decides whether a result
     * extends items or replaces them.
     */
    private boolean loading;
    private boolean appending;

    private View footerView;
    protected View headerView;
    private boolean hideEmptyView;
    private PullToRefreshView refreshView;
    private boolean refreshable;

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    private ListView listView;

    int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView runs before initViews, so anything initViews looks up must already
        // exist by then.
        initContentView();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        // refreshable is read only here, so setRefreshable must be called before onCreate to have
        // any effect.
        if (refreshable) {
            refreshView.setOnHeaderRefreshListener(this);
        }

        emptyTextView = (TextView) findViewById(R.id.tv_empty);

        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);

        listView = (ListView) this.findViewById(R.id.listview);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        // The header must be obtained before setupList, which adds it to the list before setting
        // the adapter.
        headerView = createHeaderView();
        setupList(this, getListView());
    }

    protected abstract void initContentView();

    protected abstract View createHeaderView();

    protected abstract void loadData();

    /**
     * Runs when the user stops at the end of the list. It does nothing while loading and drops the
     * footer on the last page. Otherwise it requests the next page.
     */
    protected void loadNextPage() {
        if (loading) {
            /* loading data */
        } else if (pageIndex >= totalPages) {
            loading = false;
            listView.removeFooterView(footerView);
        } else {
            BaseListAdapter<E> adapter = getListAdapter();
            adapter.notifyDataSetChanged();

            // load more data
            appending = true;
            // loading is set before loadData, so another idle scroll during the request is
            // ignored.
            loading = true;
            pageIndex++;
            loadData();
        }
    }

    /**
     * Header and footer are added before setAdapter, so the list wraps the adapter in a
     * HeaderViewListAdapter. getListAdapter depends on that wrapping.
     */
    protected void setupList(Context context, ListView lv) {
        if (headerView != null) {
            lv.addHeaderView(headerView);
        }

        lv.addFooterView(footerView);
        lv.setAdapter(createAdapter(items));
    }

    protected abstract BaseListAdapter<E> createAdapter(List<E> items);

    /**
     * Unwraps the adapter installed by setupList. Returns null before initViews has run.
     */
    protected BaseListAdapter<E> getListAdapter() {
        return listView != null ? ((BaseListAdapter<E>) ((HeaderViewListAdapter) listView
                .getAdapter())
                .getWrappedAdapter())
                : null;
    }

    public ListView getListView() {
        return listView;
    }

    public abstract String getEmptyHint();

    // 显示错误信息
    public void showError(String info) {
        // A failed load reaches here without onDataLoaded: it is undone as a null list is, so the
        // next scroll or pull retries the same page.
        if (loading) {
            loading = false;
            if (appending) {
                pageIndex--;
            } else {
                refreshView.onRefreshComplete();
            }
        }
        // Nothing is shown while hideEmptyView is true. Otherwise a non-empty list gets a toast, and
        // an empty one gets the text on the empty view if the text is not empty.
        if (!hideEmptyView) {
            if (items.size() > 0) {
                ToastUtils.showToast(this, info);
            } else {
                //回显内容不为空时显示在空视图上
                if (!StringUtils.isEmpty(info)) {
                    emptyTextView.setText(info);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onItemClick(ListView listView, View view, int position, long id) {
        onListItemClick(listView, view, position, id);
    }

    protected abstract void onListItemClick(ListView listView, View view,
                                            int position, long id);


    @Override
    public void onViewLoad(PullToRefreshView view) {
        reloadFirstPage();
    }

    /**
     * Resets to page 1. The next result replaces items instead of extending them.
     */
    public void reloadFirstPage() {
        appending = false;
        loading = true;
        pageIndex = 1;
        loadData();
    }

    protected void onBeforeDataLoaded(DoctorListResult<E> results) {

    }

    public void onDataLoaded(DoctorListResult<E> results) {
        onBeforeDataLoaded(results);
        loading = false;
        List<E> list = results.getList();
        // A null list undoes the load-more page step and returns before the server's counters are
        // applied. loading is already cleared, so a later scroll can retry.
        if (list == null) {
            if (appending) {
                pageIndex--;
            } else {
                refreshView.onRefreshComplete();
            }
            showError("系统异常");
            return;
        }

        // The server's page values replace the local ones. For example, page 3 of 3 makes the
        // check below remove the footer.
        pageIndex = results.getPageIndex();
        totalPages = results.getTotalPages();

        if (appending) {
            items.addAll(list);
        } else {
            // items becomes the returned list itself, so later pages are appended to that list.
            items = list;
        }

        BaseListAdapter<E> adapter = getListAdapter();
        adapter.updateItems(items);
        if (items.size() == 0) {
            if (hideEmptyView) {
                refreshView.setVisibility(View.GONE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
            }
            showError(getEmptyHint());
        } else {
            emptyTextView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        // Only a first-page load ends the pull-to-refresh animation.
        if (!appending) {
            refreshView.onRefreshComplete();
        }

        if (pageIndex >= totalPages) {
            listView.removeFooterView(footerView);
        }
    }
}
