/*
 * Button handler for WeixinPayChannel's missing-app dialog; a click only dismisses the dialog.
 */
package com.talvetor.guahao.payment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WeixinPayChannel channel;

    DismissClickListener(WeixinPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
