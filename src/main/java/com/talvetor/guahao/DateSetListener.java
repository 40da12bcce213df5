/*
 * Turns a picked date into three strings on the activity: a zero-padded month, a zero-padded day
 * and the year. The time-slot dialog is shown at most once per isSubmitting cycle.
 */
package com.talvetor.guahao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final AddCaseHistoryActivity2 activity;

    DateSetListener(AddCaseHistoryActivity2 activity) {
        this.activity = activity;
    }

    @Override public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, so month 2 becomes "03" and day 5 becomes "05".
        if ((month + 1) < 10) {
            activity.diagnoseText = "0" + (month + 1);
        } else {
            activity.diagnoseText = String.valueOf(month + 1);
        }

        if (day < 10) {
            activity.enjoinText = "0" + day;
        } else {
            activity.enjoinText = String.valueOf(day);
        }

        activity.dateText = String.valueOf(year);
        // isSubmitting stops a second date pick from showing the dialog again until something
        // resets it.
        if (!activity.isSubmitting) {
            activity.timeSlotDialogBuilder.show();
            activity.isSubmitting = true;
        }
    }
}
