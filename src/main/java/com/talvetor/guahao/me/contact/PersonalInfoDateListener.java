/*
 * Date picker handler for UpdatePersonalInfoActivity that computes the age with calculateAge and
 * shows a toast if it is negative; otherwise it shows the age and stores the birthday on
 * contactEntity as a yyyyMMdd string.
 */
package com.talvetor.guahao.me.contact;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talvetor.guahao.util.ToastUtils;

class PersonalInfoDateListener implements DatePickerDialog.OnDateSetListener {
    final UpdatePersonalInfoActivity owner;

    PersonalInfoDateListener(UpdatePersonalInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The computed age is kept in owner.defaultFlag, and a negative value leaves both the age
        // view and the birthday unchanged.
        owner.defaultFlag = owner.calculateAge(year, monthOfYear, dayOfMonth);
        if (owner.defaultFlag < 0) {
            ToastUtils.showToast(owner, "请输入正确年龄");
        } else {
            owner.ageView.setText("" + owner.defaultFlag);
            StringBuffer bodBuffer = new StringBuffer();
            bodBuffer.append(year);
            // DatePicker months are zero-based, so 1 is added, and a month or day below 10 gets a
            // leading zero; for example year 1990, monthOfYear 2 and day 5 give 19900305.
            if ((monthOfYear + 1) < 10) {
                bodBuffer.append("0" + (monthOfYear + 1));
            } else {
                bodBuffer.append((monthOfYear + 1));
            }
            if (dayOfMonth < 10) {
                bodBuffer.append("0" + dayOfMonth);
            } else {
                bodBuffer.append(dayOfMonth);
            }
            owner.contactEntity.setBirthday(bodBuffer.toString());
        }
    }
}
