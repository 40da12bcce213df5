/*
 * Handles taps in the order list's pop-up menu for one appointment order. The first row opens one
 * comment screen and the second row opens a different one built with the activity; both are
 * started for a result with request code 1, and any other row opens nothing. The pop-up closes on
 * every tap.
 */
package com.talvetor.guahao.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.AddOrderCommentActivity;
import com.talvetor.guahao.AddOrderMissCommentActivity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.view.PopupListWindow;

class PopMenuItemClickListener implements AdapterView.OnItemClickListener {

        final MyOrderActivity activity;
        final AppointmentOrder order;
        final PopupListWindow dialog;

        PopMenuItemClickListener(MyOrderActivity activity, AppointmentOrder order, PopupListWindow dialog) {
            this.activity = activity;
            this.order = order;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 0) {
                // 点击评价
                Intent intent = AddOrderCommentActivity.createIntent(order);
                // Both screens use request code 1, so their results arrive under the same code.
                activity.startActivityForResult(intent, 1);
            } else if (position == 1) {
                Intent intent = AddOrderMissCommentActivity.createIntent(
                                activity, order);
                activity.startActivityForResult(intent, 1);
            }
            dialog.dismiss();
        }
    }
