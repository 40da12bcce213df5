/*
 * Forwards a pull-to-refresh load event from the schedule scroll view to the fragment's onRefresh,
 * which decides what to reload.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.view.PullToRefreshScrollView;
import com.talvetor.guahao.view.PullToRefreshScrollViewLoadListener;

class ScheduleRefreshListener implements PullToRefreshScrollViewLoadListener {

    final DoctorScheduleFragment fragment;
    
    ScheduleRefreshListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onScrollViewLoad(PullToRefreshScrollView v) {
        fragment.onRefresh();
    }
}
