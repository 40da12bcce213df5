/*
 * Handles taps in the homepage's PopupListWindow. Position 0 calls loadDetail on
 * HospitalHomepageActivity, and a tap at any position, 0 included, then dismisses the popup.
 */
package com.talvetor.guahao.hospital;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class HospitalHomepageMenuClickListener implements AdapterView.OnItemClickListener {
    final HospitalHomepageActivity activity;
    final PopupListWindow dialog;

    HospitalHomepageMenuClickListener(final HospitalHomepageActivity activity, final PopupListWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        if (position == 0) {
            if (position == 0) {
                // loadDetail runs before dismiss, so it acts while the popup is still showing.
                activity.loadDetail();
            }
            dialog.dismiss();
        } else {

            dialog.dismiss();
        }
    }
}
