/*
 * Reacts to a time picked for the case history. It builds a date-time string from the activity's
 * date parts and the padded hour and minute, and rejects it unless isBeforeNow accepts it.
 * Otherwise it writes the date and time views and the registration entity.
 */
package com.talvetor.guahao;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.talvetor.guahao.util.ToastUtils;

class CaseHistoryTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AddCaseHistoryActivity2 activity;

    CaseHistoryTimeSetListener(AddCaseHistoryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay,
                          int minute) {
        activity.contentBuilder.delete(0, activity.contentBuilder
                .length());
        // Hour and minute are padded to two digits, so 9:05 gives timeText "09" and
        // patientNameText "05", and the views show "09:05".
        if (hourOfDay < 10) {
            activity.timeText = "0"
                    + hourOfDay;
        } else {
            activity.timeText = String
                    .valueOf(hourOfDay);
        }
        if (minute < 10) {
            activity.patientNameText = "0" + minute;
        } else {
            activity.patientNameText = String
                    .valueOf(minute);
        }

        activity.contentBuilder.append(
                activity.dateText
                        + activity.diagnoseText
                        + activity.enjoinText)
                .append(activity.timeText)
                .append(activity.patientNameText);
        // On rejection the builder keeps the new string, but the views and entity keep their old
        // values and a toast asks the user to choose again.
        if (!activity.isBeforeNow(activity.contentBuilder
                .toString())) {
            ToastUtils.showToast(
                    activity,
                    "您选择的时间有误,请重新选择");
            return;
        }

        activity.dateView
                .setText(activity.dateText
                        + "-"
                        + activity.diagnoseText
                        + "-"
                        + activity.enjoinText);
        activity.timeView
                .setText(activity.timeText
                        + ":"
                        + activity.patientNameText);
        activity.guahaoEntity.setDiagnosis(activity.timeText + ":" + activity.patientNameText);
        activity.guahaoEntity.setDepartmentName(activity.dateText + activity.diagnoseText + activity.enjoinText);

        // Hours 0 to 12 set count 1 and hours 13 to 23 set count 2, so 12:30 gives 1 and 13:00
        // gives 2.
        if (hourOfDay > 12) {
            activity.guahaoEntity.setCount(2);
        } else {
            activity.guahaoEntity.setCount(1);
        }

    }

}
