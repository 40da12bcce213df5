/*
 * Stores a date picked in a DatePickerDialog on AddGuahaoInfoActivity as text: year in doctorName,
 * two-digit month in hospitalName and two-digit day in deptName.
 */
package com.talvetor.guahao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final AddGuahaoInfoActivity activity;

    DateSetListener2(AddGuahaoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so index 2 becomes "03" and index 11 becomes "12".
        if (month + 1 < 10) {
            activity.hospitalName = "0" + (month + 1);
        } else {
            activity.hospitalName = String.valueOf(month + 1);
        }

        if (dayOfMonth < 10) {
            activity.deptName = "0" + dayOfMonth;
        } else {
            activity.deptName = String.valueOf(dayOfMonth);
        }

        activity.doctorName = String.valueOf(year);
        // Opens the period dialog only once, until SelectionConfirmListener clears the flag again.
        if (!activity.hasSelectedTime) {
            activity.periodDialogBuilder.show();
            activity.hasSelectedTime = true;
        }
    }

}
