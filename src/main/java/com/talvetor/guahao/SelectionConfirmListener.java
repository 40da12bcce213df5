/*
 * When the period dialog is confirmed, writes the picked date and period into the activity's
 * detail builder, labels and guahaoEntity. It then clears the selection state for the next pick.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class SelectionConfirmListener implements DialogInterface.OnClickListener {
    final AddGuahaoInfoActivity activity;
    final String[] options;

    SelectionConfirmListener(AddGuahaoInfoActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empties the builder so text from an earlier selection does not pile up.
        activity.detailBuilder.delete(0, activity.detailBuilder.length());
        activity.detailBuilder
                .append(activity.doctorName + activity.hospitalName + activity.deptName)
                .append(options[activity.selectedPeriod]);
        activity.dateText.setText(activity.doctorName + "-" + activity.hospitalName + "-"
                + activity.deptName);
        activity.timeText.setText(options[activity.selectedPeriod]);
        
        activity.guahaoEntity.setDiagnosis(options[activity.selectedPeriod]);
        activity.guahaoEntity.setDepartmentName(activity.doctorName + activity.hospitalName
                + activity.deptName);
        
        // Index 0 gives count 1, and any other index gives 2.
        if(activity.selectedPeriod==0){
        	activity.guahaoEntity.setCount(1);
        }else{
        	activity.guahaoEntity.setCount(2);
        }
        // Clearing hasSelectedTime lets the next date pick reopen the dialog; resetting
        // selectedPeriod makes the first option the default if no option is tapped.
        activity.hasSelectedTime = false;
        activity.selectedPeriod = 0;
        dialog.dismiss();
    }
    
}
