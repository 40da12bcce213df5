/*
 * Receives the choice from the sex popup in UpdateContactActivity, stores it as the activity's
 * gender and shows that gender's label.
 */
package com.talvetor.guahao.me.contact;

import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.validation.SelectionCallback;

import java.io.Serializable;

class GenderPickerListener implements SelectionCallback {
    final UpdateContactActivity activity;

    GenderPickerListener(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String selection, int position, Serializable data) {
        String sex;

        // Marks sex as chosen by hand, so IdCardTextWatcher stops overwriting it from the ID
        // number.
        activity.sexManuallySet = true;

        // Only the female label is matched; any other selection becomes MALE.
        if ("女".equals(selection)) {
            activity.gender = Gender.FEMALE;
        } else {
            activity.gender = Gender.MALE;
        }

        sex = activity.gender.getLabel();
        activity.sexView.setText(sex);
    }
}
