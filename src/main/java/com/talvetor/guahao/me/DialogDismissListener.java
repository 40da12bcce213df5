/*
 * Dismisses the dialog it is attached to on any button press, whatever value which carries.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MyOrderDetailActivity activity;

    DialogDismissListener(MyOrderDetailActivity myOrderDetailActivity) {
        activity = myOrderDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
