/*
 * Handles taps in the popup list on the order detail screen. The first entry opens the feedback
 * screen, and every tap then dismisses the popup.
 */
package com.talvetor.guahao.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.me.FeedbackActivity;
import com.talvetor.guahao.view.PopupListWindow;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final VideoOrderDetailActivity activity;

    final PopupListWindow adapter;

    FeedbackItemClickListener(VideoOrderDetailActivity activity, PopupListWindow adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 has an action. Any other position goes straight to the dismiss below.
        switch (position) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, FeedbackActivity.class));
                break;
        }

        // This runs for every position, so the popup closes even when nothing was started.
        this.adapter.dismiss();
    }
}
