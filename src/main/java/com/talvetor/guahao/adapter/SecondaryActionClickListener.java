/*
 * Applies the btn1 dispatch of PrimaryActionClickListener to btn2 of a DiseaseSituationAdapter
 * row. The button's caption at tap time selects DiseaseSituationDetailActivity,
 * CompleteCaseHistoryActivity or AddFeedbackActivity for the item at the stored position, and an
 * unmatched caption is ignored.
 */
package com.talvetor.guahao.adapter;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.AddFeedbackActivity;
import com.talvetor.guahao.CompleteCaseHistoryActivity;
import com.talvetor.guahao.DiseaseSituationDetailActivity;

class SecondaryActionClickListener implements View.OnClickListener {
    final DiseaseSituationAdapter parentAdapter;
    final DiseaseSituationViewHolder viewHolder;
    /**
     * Captured once, so a recycled row needs a new listener that carries its new position.
     */
    final int position;

    SecondaryActionClickListener(DiseaseSituationAdapter parentAdapter, DiseaseSituationViewHolder viewHolder,
            int position) {
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Captions are compared exactly, so they must match the text the adapter puts on btn2.
        if (viewHolder.btn2.getText().toString().equals("填写病情主诉")) {
            Intent intent = DiseaseSituationDetailActivity.createIntent(parentAdapter.hostActivity,
                    parentAdapter.items.get(position));
            parentAdapter.hostActivity.startActivity(intent);
        } else if (viewHolder.btn2.getText().toString().equals("完善病历")) {
            Intent intent = CompleteCaseHistoryActivity.newIntent(parentAdapter.hostActivity,
                    parentAdapter.items.get(position).getDossierId(), parentAdapter.items.get(position).getPatientId());
            parentAdapter.hostActivity.startActivity(intent);
        } else if (viewHolder.btn2.getText().toString().equals("诊后记录")) {
            // The five values go to newIntent in this order: dossier id, patient id, doctor name,
            // department name and hospital name.
            Intent intent = AddFeedbackActivity
                    .newIntent(parentAdapter.hostActivity, parentAdapter.items.get(position).getDossierId(), parentAdapter.items
                            .get(position).getPatientId(), parentAdapter.items.get(position).getDoctorName(), parentAdapter.items
                            .get(position).getDepartmentName(), parentAdapter.items.get(position).getHospitalName());
            parentAdapter.hostActivity.startActivity(intent);
        }
    }

}
