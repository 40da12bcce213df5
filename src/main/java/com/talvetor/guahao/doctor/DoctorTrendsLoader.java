/*
 * Loads a page of trends for the fragment's list from a local store managed by PushManager, 25 per
 * page. Each load marks trends read through the fragment. Before the first page, it pulls every
 * server page after the fragment's last publish id and saves each page through the fragment, so
 * page one reflects fresh data. Page and record totals come from counting the local query, not
 * from the server.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;

import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

/**
 * 新鲜事列表Loader
 */
class DoctorTrendsLoader extends AsyncListLoader {

    final DoctorTrendsFragment fragment;

    DoctorTrendsLoader(DoctorTrendsFragment trendsFragment, Context context,
            List datas) {
        super(context, datas);
        this.fragment = trendsFragment;

    }

    /**
     * Set by cancelLoad, possibly from another thread; volatile so the sync loop sees the change
     * between pages.
     */
    private volatile boolean cancelled = false;

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadTrends();
    }

    public List<DoctorTrendsEntity> loadTrends() throws OperationFailedException, JSONException {

        // The list view's current page is zero-based here, so the first load asks for page 1.
        int curPage = fragment.getListView().getCurrentPage() + 1;

        fragment.updateTrendsReadFlag(); // 标记已读

        // The full server sync runs only when loading page 1. Later pages read only what was
        // already stored.
        if (curPage == 1) {
            syncAllTrends();
        }

        List<DoctorTrendsEntity> result = PushManager.getInstance(fragment.getActivity())
                .getTrends(curPage, 25);

        int count = (int) PushManager.getInstance(fragment.getActivity()).getTrendsQuery()
                .count();
        // Ceiling division: 51 records give (51 + 24) / 25 = 3 pages, and 0 records give 0 pages.
        fragment.listView.setTotalPageNumber((count + 25 - 1) / 25);
        fragment.listView.setRecordCount(count);

        return result;

    }

    // 从服务器逐页拉取新鲜事并保存，直到最后一页或被取消
    private int syncAllTrends() throws OperationFailedException, JSONException {
        int currentPage = 1;
        // Read once before the loop, so every page request uses the same starting id.
        long lastNo = fragment.getLastPublishId();
        do {
            PagedResult<DoctorTrendsEntity> pagedResult = fragment.mStub.getDoctorTrends(currentPage,
                    25, lastNo);

            // The next page number comes from the server's reported current page, not from the
            // local counter.
            currentPage = pagedResult.getCurrentPage() + 1;

            fragment.saveDoctorTrends(pagedResult.getList());

            // The check runs after saving, so a cancelled sync still keeps the page it just
            // fetched. The loop ends once the next page would exceed the server's page count.
            if (cancelled || currentPage > pagedResult.getPageCount()) {
                break;
            }
        } while (true);
        return 0;
    }

    @Override
    public boolean cancelLoad() {
        cancelled = true;
        return super.cancelLoad();
    }
}
