/*
 * Reacts to a menu choice in MyConsultationActivity by matching the chosen label. "找医生" opens
 * FindDoctorActivity and "消息列表" opens ConsultDoctorApplyActivity.
 */
package com.talvetor.guahao;

import android.content.Intent;

import com.talvetor.guahao.consult.ConsultDoctorApplyActivity;
import com.talvetor.guahao.validation.SelectionCallback;

import java.io.Serializable;

class ConsultMenuClickListener implements SelectionCallback {
    final MyConsultationActivity consultActivity;

    ConsultMenuClickListener(MyConsultationActivity activity) {
        consultActivity = activity;
    }

    @Override
    public void onItemSelected(String menuText, int i, Serializable data) {
        // The match is on the displayed text, so renaming a label changes which branch runs. Any
        // other text, the index and the data are ignored. Putting the constant first means a null
        // label matches nothing.
        if ("找医生".equals(menuText)) {
            Intent intent = new Intent();
            intent.setClass(consultActivity, FindDoctorActivity.class);
            consultActivity.startActivity(intent);
        } else if ("消息列表".equals(menuText)) {
            Intent mI = new Intent(consultActivity, ConsultDoctorApplyActivity.class);
            consultActivity.startActivity(mI);
        }
    }
}
