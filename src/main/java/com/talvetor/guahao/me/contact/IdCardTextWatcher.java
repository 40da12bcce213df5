/*
 * Derives sex, age and birthday from the ID number typed into UpdateContactActivity and writes
 * them straight into the activity's fields; only afterTextChanged acts.
 */
package com.talvetor.guahao.me.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvetor.guahao.validation.Validator;

class IdCardTextWatcher implements TextWatcher {
	final UpdateContactActivity activity;

	IdCardTextWatcher(UpdateContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String idCardNo = s.toString();
		if (idCardNo.length() > 0) {
			// Each field is derived only while the user has not set it by hand, so editing the ID
			// later never undoes a picker choice.
			if (!activity.sexManuallySet) {
				activity.gender = Validator.getGenderFromIdCard(idCardNo);
				if(activity.gender != null){
					activity.sexView.setText(activity.gender.getLabel());
				}
			}

			if (!activity.ageManuallySet) {
				activity.age = Validator.getAgeFromIdCard(idCardNo);
				// -1 means no age could be read from the ID; the age view and the birthday are
				// then left as they were.
				if(activity.age != -1){
					activity.ageView.setText(activity.age + "");
					activity.contactEntity.setBirthday(Validator.getBirthdayFromIdCard(idCardNo));
				}
			}
		}
	}
}
