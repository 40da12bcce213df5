/*
 * Handles a tap in the attendance popup for one appointment order. Row 0 opens
 * AddOrderCommentActivity, row 1 opens AddOrderMissCommentActivity, and every tap, including
 * cancel, closes the popup.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.AddOrderCommentActivity;
import com.talvetor.guahao.AddOrderMissCommentActivity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.view.PopupListWindow;

class ConfirmOptionClickListener implements AdapterView.OnItemClickListener
{
    final AppointmentConfirmHelper owner;
    final AppointmentOrder order;
    final Activity activity;
    final PopupListWindow dialog;
   
   
    ConfirmOptionClickListener(AppointmentConfirmHelper owner, AppointmentOrder order, Activity activity,
            PopupListWindow dialog) {
        super();
        this.owner = owner;
        this.order = order;
        this.activity = activity;
        this.dialog = dialog;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position == 0) {
            Intent intent = AddOrderCommentActivity.createIntent(order);
            // Both branches use request code 1, so the activity's result handler cannot tell them
            // apart by request code alone.
            activity.startActivityForResult(intent, 1);
        } else if (position == 1) {
            Intent intent = AddOrderMissCommentActivity.createIntent(
                    activity, order);
            activity.startActivityForResult(intent, 1);
        }
        dialog.dismiss();
    }
}
