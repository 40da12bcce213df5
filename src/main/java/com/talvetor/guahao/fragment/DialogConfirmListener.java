/*
 * Dialog button handler for the payment callback. It always dismisses the dialog, and only when
 * built with confirm true does it start polling the order for a status change.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final AlipayPayCallback fragment;
    final boolean confirm;

    DialogConfirmListener(AlipayPayCallback fragment, boolean confirm) {
        this.fragment = fragment;
        this.confirm = confirm;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (confirm) {
            // The order's current status is passed as the expected one, so polling stops once the
            // server reports a different status or time runs out.
            new PollingOrderTask(fragment.fragment, fragment.fragment.getActivity(),
                    fragment.order.getOrderId(), fragment.order.getStatus()).execute();
        }

    }

}
