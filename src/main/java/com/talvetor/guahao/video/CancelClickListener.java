/*
 * Click handler that cancels the dialog held in the activity's dialog field whenever its view is
 * tapped.
 */
package com.talvetor.guahao.video;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LockActivity activity;

    CancelClickListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.dialog.cancel();
    }
}
