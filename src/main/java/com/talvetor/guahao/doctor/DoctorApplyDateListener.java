/*
 * Writes the date picked in a DatePickerDialog into a shared Calendar, then asks
 * DoctorSubmitApplyActivity to redraw its date text.
 */
package com.talvetor.guahao.doctor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择监听器
 */
class DoctorApplyDateListener implements DatePickerDialog.OnDateSetListener {

    final Calendar calendar;

    DoctorApplyDateListener(DoctorSubmitApplyActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored with no
        // offset. updateDateText runs only after all three fields are set.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.updateDateText();
    }

    final DoctorSubmitApplyActivity activity;
}
