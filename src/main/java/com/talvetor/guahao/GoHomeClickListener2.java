/*
 * Dialog button listener that closes the dialog, returns to HomeActivity and finishes the current
 * screen.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;
import android.content.Intent;

class GoHomeClickListener2 implements DialogInterface.OnClickListener {
    final FinalOrderActivity activity;

    GoHomeClickListener2(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity,
                HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and drops the screens above it,
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
