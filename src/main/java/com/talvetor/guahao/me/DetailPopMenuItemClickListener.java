/*
 * Reacts to taps in the order detail pop-up menu: only the first row opens the cancel
 * confirmation, and the pop-up window closes after a tap on any row.
 */
package com.talvetor.guahao.me;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class DetailPopMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrderDetailActivity activity;
    final PopupListWindow dialog;

    DetailPopMenuItemClickListener(MyOrderDetailActivity activity,
            PopupListWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position == 0) {
            activity.showCancelConfirmDialog();
        }
        dialog.dismiss();
    }
}
