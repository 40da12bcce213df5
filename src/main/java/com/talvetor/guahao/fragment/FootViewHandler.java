/*
 * Handler, bound to the looper of the thread that creates it, that the disease-status loader
 * messages after a non-empty page. It adds a footer image to the fragment's list at most once,
 * tracked by the fragment's addFootView flag, and shows the divider line in the activity.
 */
package com.talvetor.guahao.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.plat.changzhou.R;

class FootViewHandler extends Handler {
    final DiseaseStatusListFragment fragment;

    FootViewHandler(DiseaseStatusListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A footer view is inflated for every message, even when it ends up not being added.
        ImageView footView = (ImageView) LayoutInflater.from(fragment.getActivity()).inflate(
                R.layout.gh_activity_disease_status_footview, fragment.listView, false);
        // 仅在尚未添加过 footView 时添加
        if (!fragment.addFootView) {
            // The footer is only added while the list has at most one footer already.
            if (fragment.listView.getFooterViewsCount() <= 1) {
                fragment.listView.addFooterView(footView);
                fragment.addFootView = true;
            }
        }
        fragment.getActivity().findViewById(R.id.casehistory_detail_list_line).setVisibility(
                View.VISIBLE);
    }
};
