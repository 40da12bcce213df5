/*
 * Dialog button handler that only closes the dialog it was clicked in, leaving the detail screen
 * unchanged.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

        final MyOrderDetailActivity activity;

        DismissDialogClickListener(MyOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }
