/*
 * Handles the confirm click of a time-slot choice dialog. It fills the date and time views and the
 * registration entity from the slot stored in activity.timeSlot, not from the clicked button's
 * index.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class CaseHistoryOptionListener implements DialogInterface.OnClickListener {
    final AddCaseHistoryActivity2 activity;
    final String[] options;

    CaseHistoryOptionListener(AddCaseHistoryActivity2 activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // contentBuilder is cleared and rebuilt as the three date parts followed by the option
        // text; timeSlot must be a valid index into options.
        activity.contentBuilder.delete(0, activity.contentBuilder
                .length());
        activity.contentBuilder.append(
                activity.dateText + activity.diagnoseText
                        + activity.enjoinText)
                .append(options[activity.timeSlot]);
        // With date parts A, B and C, dateView shows "A-B-C", while departmentName gets "ABC".
        activity.dateView
                .setText(activity.dateText + "-"
                        + activity.diagnoseText
                        + "-" + activity.enjoinText);
        activity.timeView
                .setText(options[activity.timeSlot]);
        activity.guahaoEntity
                .setDiagnosis(options[activity.timeSlot]);
        activity.guahaoEntity.setDepartmentName(
                activity.dateText
                        + activity.diagnoseText
                        + activity.enjoinText);
        // Slot 0 sets count 1; any other slot sets 2.
        if (activity.timeSlot == 0) {
            activity.guahaoEntity.setCount(1);
        } else {
            activity.guahaoEntity.setCount(2);
        }
        activity.isSubmitting = false;
        // Resetting timeSlot to 0 makes the next dialog default to the first option if the user
        // confirms without tapping an item.
        activity.timeSlot = 0;
        dialog.dismiss();
    }
}
