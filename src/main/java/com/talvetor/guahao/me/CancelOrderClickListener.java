/*
 * Handles a button in a dialog from the order detail screen: it closes the dialog, then starts a
 * task to cancel that screen's current order by its number.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class CancelOrderClickListener implements DialogInterface.OnClickListener {

        final MyOrderDetailActivity activity;

        CancelOrderClickListener(MyOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The detail activity is passed twice, once as the task's owner and once as its
            // context.
            new CancelOrderTask(activity,
                    activity,
                    activity.orderEntity.getOrderNo()).execute();
        }

    }
