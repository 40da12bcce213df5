/*
 * Fetches the hospital's waiting list and puts it into the WaittingDiagnose list, or shows the
 * empty layout when nothing comes back.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.ExpertEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadCardListTask extends ProgressAsyncTask {
    final WaittingDiagnose activity;

    protected LoadCardListTask(WaittingDiagnose waittingDiagnose,
                               Activity activity) {
        super(activity);
        this.activity = waittingDiagnose;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadWaitingList();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        // Unchecked cast; the data is the list returned by loadWaitingList.
        onCardListLoaded((List<ExpertEntity>) data);
    }

    public List<ExpertEntity> loadWaitingList()
            throws OperationFailedException, JSONException {
        return activity.stub.getWaitingList(activity.hospitalId);
    }

    protected void onCardListLoaded(List<ExpertEntity> data)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(data);
        // The header refresh is ended on success and on exception, so a pull never leaves it
        // stuck.
        activity.refreshView.onHeaderRefreshComplete();
        // A null or empty result only shows the empty layout; the adapter keeps its earlier
        // entries.
        if (data == null || data.size() == 0) {
            //搜索结果为空
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            //搜索结果不为空
            activity.emptyLayout.setVisibility(View.INVISIBLE);
            activity.adapter.setWaitingInfos(data);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // Without this a failed load would leave the pull-to-refresh header showing.
        activity.refreshView.onHeaderRefreshComplete();
    }
}
