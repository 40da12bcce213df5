/*
 * Click handler for the good-doctor entry that GoodDoctorLoadTask sets up. It records in
 * preferences that the entry was opened, hides the "new" badge, then opens WebShareAcvtiity with
 * the link URL stored in the view's tag.
 */
package com.talvetor.guahao.fragment;

import android.content.SharedPreferences;
import android.view.View;

import com.talvetor.guahao.web.WebShareAcvtiity;

class GoodDoctorClickListener implements View.OnClickListener {
    final GoodDoctorLoadTask parent;
    final SharedPreferences preferences;

    GoodDoctorClickListener(GoodDoctorLoadTask parent,
                            SharedPreferences preferences) {
        this.parent = parent;
        this.preferences = preferences;
    }

    @Override
    public void onClick(final View view) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // Writing 1 under "good_doctor" is the value GoodDoctorLoadTask checks, so the badge stays
        // hidden on later loads.
        preferencesEditor.putInt("good_doctor", 1);
        preferencesEditor.commit();
        parent.fragment.good_doctor_remind_new_iv.setVisibility(View.GONE);
        final String station = (String) view.getTag();
        parent.fragment.startActivity(WebShareAcvtiity.makeIntent(parent.fragment
                .getActivity(), station, true, 0));
    }
}
