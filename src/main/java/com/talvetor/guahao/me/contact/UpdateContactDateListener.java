/*
 * Date picker handler for UpdateContactActivity that computes the age with calculateAge and shows
 * a toast if it is negative; otherwise it stores a yyyyMMdd birthday, shows the age and sets
 * ageManuallySet.
 */
package com.talvetor.guahao.me.contact;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talvetor.guahao.util.ToastUtils;

class UpdateContactDateListener implements DatePickerDialog.OnDateSetListener {
    final UpdateContactActivity owner;

    UpdateContactDateListener(UpdateContactActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        owner.age = owner.calculateAge(year, monthOfYear, dayOfMonth);
        if (owner.age < 0) {
            ToastUtils.showToast(owner, "请输入正确年龄");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(year);
            // The DatePicker month is zero-based, hence the +1, and one-digit parts are
            // zero-padded, so year 2001, monthOfYear 10 and day 9 become 20011109.
            if ((monthOfYear + 1) < 10) {
                sb.append("0" + (monthOfYear + 1));
            } else {
                sb.append((monthOfYear + 1));
            }
            if (dayOfMonth < 10) {
                sb.append("0" + dayOfMonth);
            } else {
                sb.append(dayOfMonth);
            }
            owner.contactEntity.setBirthday(sb.toString());
            owner.ageView.setText("" + owner.age);
            // The flag is set only on this path, so a rejected date leaves it unchanged.
            owner.ageManuallySet = true;
        }
    }
}
