/*
 * Handles a tap in the sex choice popup by copying the chosen string into the profile's sex field
 * and then closing the popup.
 */
package com.talvetor.guahao.me;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final MyProfileActivity activity;
    final String[] choices;
    final PopupListWindow dialog;

    ChoiceItemClickListener(MyProfileActivity activity, String[] choices,
            PopupListWindow dialog) {
        super();
        this.activity = activity;
        this.choices = choices;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes choices directly, so the array must list the same strings, in the same
        // order, as the rows the popup shows.
        activity.sexText.setText(choices[position]);
        dialog.dismiss();
    }
};
