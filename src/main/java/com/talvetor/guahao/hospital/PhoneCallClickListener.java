/*
 * Turns a tap in the hospital phone popup into a direct call. A position at or past the adapter
 * count, or the last position, only dismisses the popup. Any other position dials
 * phones.get(index) with its first three characters removed, using ACTION_CALL, which needs the
 * CALL_PHONE permission.
 */
package com.talvetor.guahao.hospital;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

import java.util.ArrayList;

class PhoneCallClickListener implements AdapterView.OnItemClickListener {
    final HospitalHomepageActivity activity;
    final PopupListWindow dialog;
    final ArrayList phones;

    PhoneCallClickListener(final HospitalHomepageActivity activity, final PopupListWindow dialog, final ArrayList arraylist) {
        this.activity = activity;
        this.dialog = dialog;
        phones = arraylist;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long position) {
        if (index >= adapterView.getCount()) {
            dialog.dismiss();
        } else {
            // the last item is the cancel entry
            if (index == adapterView.getCount() - 1) {
                dialog.dismiss();
                return;
            }
            final Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + ((String) phones.get(index)).substring(3)));
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }
}
