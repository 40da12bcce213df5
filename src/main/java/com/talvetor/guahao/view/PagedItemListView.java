package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

/**
 * ListView that loads page after page. currentPage counts the pages loaded so far and
 * totalPageNumber the pages there are; when the last row comes into view and more pages are left,
 * a loading footer shows and the LoadMoreListener is asked for the next page. The owner ends each
 * load with onLoadComplete (one more page loaded) or onLoadFailed. With loadAtTop set, as in a chat,
 * the next page is asked for when the first row comes into view instead.
 */
public class PagedItemListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footerView;
    private LoadMoreListener loadMoreListener;
    private ItemScrollListener itemScrollListener;
    private ScrollTopListener topListener;
    private int recordCount;
    private int currentPage;
    private int totalPageNumber = 1;
    private boolean loading;
    private boolean loadAtTop;

    public PagedItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setText(R.string.load_more_loading);
        footerView.setVisibility(View.GONE);
        // Added before any adapter, so the adapter is always wrapped in a HeaderViewListAdapter.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadAtTop(boolean loadAtTop) {
        this.loadAtTop = loadAtTop;
    }

    public void setScorllItem(ItemScrollListener itemScrollListener) {
        this.itemScrollListener = itemScrollListener;
    }

    /** Told whenever the list is scrolled back to its first row. */
    public void setITopListener(ScrollTopListener topListener) {
        this.topListener = topListener;
    }

    /** The number of records there are in all, as the server counts them. */
    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPageNumber(int totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    public void onLoadComplete() {
        currentPage++;
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    public void onLoadFailed() {
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && topListener != null && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
            topListener.onTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (itemScrollListener != null) {
            itemScrollListener.scorllItem(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean atEnd = loadAtTop ? totalItemCount > 1 && firstVisibleItem == 0
                : totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !loading && currentPage > 0 && currentPage < totalPageNumber
                && loadMoreListener != null) {
            loading = true;
            footerView.setVisibility(loadAtTop ? View.GONE : View.VISIBLE);
            loadMoreListener.OnLoadMore(currentPage + 1);
        }
    }
}
