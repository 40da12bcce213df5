/*
 * Handles taps in a PopupListWindow for HospitalHomeFragment. A tap on position 0 calls deleteFav
 * on the fragment, and a tap at any position dismisses the popup.
 */
package com.talvetor.guahao.hospital;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class HospitalFavClickListener implements AdapterView.OnItemClickListener {
    final HospitalHomeFragment fragment;
    final PopupListWindow dialog;

    HospitalFavClickListener(final HospitalHomeFragment fragment, final PopupListWindow dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        if (position == 0) {
            if (position == 0) {
                // deleteFav runs before dismiss, while the popup is still showing.
                fragment.deleteFav();
            }
            dialog.dismiss();
        } else {

            dialog.dismiss();
        }
    }
}
