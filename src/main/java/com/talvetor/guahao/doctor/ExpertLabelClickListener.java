/*
 * Click handler bound to one expert label on DoctorInfoFragment. A tap opens
 * DoctorCommentListActivity for that doctor, passing the label and its comment count.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.server.entity.ExpertLabel;

class ExpertLabelClickListener implements View.OnClickListener{
    final DoctorInfoFragment fragment;

    private ExpertLabel label;

    public ExpertLabelClickListener(DoctorInfoFragment fragment, ExpertLabel label) {
    	this.fragment = fragment;
    	this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The doctor id is read from fragment.doctorEntity at click time, so it must be set by
        // then.
        Intent intent = DoctorCommentListActivity.createIntent(fragment.getActivity(), fragment.doctorEntity.getDoctorId(),
                label.getCommentNum(), label);
        fragment.startActivity(intent);
    }
}
