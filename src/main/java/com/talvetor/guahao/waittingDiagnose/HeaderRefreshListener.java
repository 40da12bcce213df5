/*
 * Starts a new LoadCardListTask whenever the pull-to-refresh header is pulled; that task ends the
 * refresh.
 */
package com.talvetor.guahao.waittingDiagnose;

import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;

class HeaderRefreshListener implements PullToRefreshViewLoadListener {
    final WaittingDiagnose activity;

    HeaderRefreshListener(WaittingDiagnose waittingDiagnose) {
        this.activity = waittingDiagnose;
    }

    @Override
    public void onViewLoad(PullToRefreshView view) {
        new LoadCardListTask(activity, activity).execute();
    }
}
