/*
 * Applies a card-type choice from the popup to AddMedicalCardActivity and closes the popup.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final AddMedicalCardActivity activity;
    final String[] items;
    final PopupListWindow popupDialog;

    PopupItemClickListener(AddMedicalCardActivity addMedicalCardActivity, String[] items, PopupListWindow popupListWindow) {
        this.activity = addMedicalCardActivity;
        this.items = items;
        this.popupDialog = popupListWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last entry is cancel, so it leaves the current card type unchanged.
        if (position < items.length - 1) {
            activity.medicalStateView.setText(items[position]);
        }
        // The popup closes on every tap, cancel included.
        popupDialog.dismiss();
    }
}
