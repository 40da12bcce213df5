/*
 * Opens the hospital home screen for the hospital tapped in a list on HomeCZFragment. The view's
 * Integer tag indexes the captured hospital list, and that entry's id goes into the intent.
 */
package com.talvetor.guahao;

import android.view.View;

import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;

import java.util.List;

class HospitalItemClickListener implements View.OnClickListener {
    final HomeCZFragment fragment;
    final List items;

    HospitalItemClickListener(HomeCZFragment homeCZFragment, List hospitals) {
        super();
        fragment = homeCZFragment;
        items = hospitals;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a valid index into items; an out-of-range tag makes get throw.
        int i = (Integer) view.getTag();
        HospitalBriefEntity hospitalbriefentity = (HospitalBriefEntity) items.get(i);
        fragment.startActivity(HospitalHomeActivity.createIntent(fragment.getActivity(), hospitalbriefentity.getHospId()));
    }
}
