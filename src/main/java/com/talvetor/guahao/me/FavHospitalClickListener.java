/*
 * Opens the home screen of a tapped favorite hospital by starting a detail lookup for it.
 */
package com.talvetor.guahao.me;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.hospital.HospitalEntity;

class FavHospitalClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MyHospitalFavActivity activity;

    FavHospitalClickListener(MyHospitalFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped row's website value is passed as the hospital id. position indexes
        // favHospitals, the list that LoadFavHospitalsTask also hands to the adapter, so each row
        // and its entry line up.
        new LoadHospitalTask(activity, activity,
                activity.favHospitals.get(position).getWebsite()).execute();
    }
}
