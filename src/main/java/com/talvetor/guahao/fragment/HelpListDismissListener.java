/*
 * Dialog button handler that only dismisses the dialog it belongs to; onClick never uses the
 * stored fragment.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class HelpListDismissListener implements DialogInterface.OnClickListener {
    final HelpListFragment fragment;

    HelpListDismissListener(HelpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
