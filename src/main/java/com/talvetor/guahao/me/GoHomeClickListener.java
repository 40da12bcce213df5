/*
 * Dialog button handler that closes the dialog, brings the home activity forward and finishes the
 * order detail screen.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.guahao.HomeActivity;

class GoHomeClickListener implements DialogInterface.OnClickListener {

    final MyOrderDetailActivity activity;

    GoHomeClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing home instance and reuses
        // it rather than creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
