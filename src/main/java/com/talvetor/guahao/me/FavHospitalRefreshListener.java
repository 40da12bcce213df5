/*
 * Reloads the favorite hospitals on each pull-to-refresh by starting a new LoadFavHospitalsTask.
 * That task ends the refresh indicator whether the load succeeds or fails.
 */
package com.talvetor.guahao.me;

import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;

class FavHospitalRefreshListener implements PullToRefreshViewLoadListener {
    final MyHospitalFavActivity activity;

    FavHospitalRefreshListener(MyHospitalFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewLoad(PullToRefreshView view) {
        new LoadFavHospitalsTask(activity, activity).execute();
    }
}
