/*
 * Click handler for the attention-doctor fragment that starts the consult-application activity,
 * using the fragment's activity as context and passing no extras.
 */
package com.talvetor.guahao.fragment;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.consult.ConsultDoctorApplyActivity;

class ConsultApplyClickListener implements View.OnClickListener {
    final AttentionDoctorFragment fragment;

    ConsultApplyClickListener(AttentionDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)

    {
        fragment.startActivity(new Intent(fragment.getActivity(), ConsultDoctorApplyActivity.class));
    }

}
