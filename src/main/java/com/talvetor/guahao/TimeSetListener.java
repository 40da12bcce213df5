/*
 * Combines the time picked in a TimePickerDialog with the date fields that DateSetListener2 left
 * on the activity. Only when activity.isBeforeNow accepts the result does it write the date and
 * time labels, the entity fields and the count. The hour is stored zero-padded in patientName and
 * the minute in date.
 */
package com.talvetor.guahao;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.talvetor.guahao.util.ToastUtils;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AddGuahaoInfoActivity activity;

    TimeSetListener(AddGuahaoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Empties the builder so the check string holds only this selection.
        activity.detailBuilder.delete(0, activity.detailBuilder.length());
        if (hourOfDay < 10) {
            activity.patientName = "0" + hourOfDay;
        } else {
            activity.patientName = String.valueOf(hourOfDay);
        }

        if (minute < 10) {
            activity.date = "0" + minute;
        } else {
            activity.date = String.valueOf(minute);
        }
        // The check string is year, month, day, hour and minute joined without separators, twelve
        // characters for a four-digit year.
        activity.detailBuilder.append(activity.doctorName + activity.hospitalName + activity.deptName)
                .append(activity.patientName).append(activity.date);
        if (!activity.isBeforeNow(activity.detailBuilder.toString())) {
            // On rejection the labels and entity keep their previous values, while the builder
            // keeps the rejected string.
            ToastUtils.showToast(activity,"您选择的时间有误,请重新选择");
        } else {
            activity.dateText.setText(activity.doctorName + "-" + activity.hospitalName + "-"
                    + activity.deptName);
            activity.timeText.setText(activity.patientName + ":" + activity.date);
            
            activity.guahaoEntity.setDiagnosis(activity.patientName + ":" + activity.date);
            activity.guahaoEntity.setDepartmentName(activity.doctorName + activity.hospitalName
                    + activity.deptName);
            
            // Hours up to 12 give count 1 and hours 13 to 23 give 2, so 12:30 counts as 1.
            if(hourOfDay>12){
            	activity.guahaoEntity.setCount(2);
            }else{
            	activity.guahaoEntity.setCount(1);
            }
        }
    }
    
}
