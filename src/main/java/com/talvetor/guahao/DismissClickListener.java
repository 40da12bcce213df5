/*
 * Dialog button listener that only dismisses the dialog; the held activity is not touched.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FinalOrderActivity activity;

    DismissClickListener(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
