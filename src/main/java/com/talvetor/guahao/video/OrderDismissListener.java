/*
 * Dialog button handler for the order detail screen that only dismisses the dialog. The stored
 * activity is not used.
 */
package com.talvetor.guahao.video;

import android.content.DialogInterface;

class OrderDismissListener implements DialogInterface.OnClickListener {
    final VideoOrderDetailActivity activity;

    OrderDismissListener(VideoOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
