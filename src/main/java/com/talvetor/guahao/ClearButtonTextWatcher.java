package com.talvetor.guahao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a clear button while the watched field holds text; on the sign-up screen the field is the
 * phone number.
 */
class ClearButtonTextWatcher implements TextWatcher {
    private final View clearButton;

    ClearButtonTextWatcher(SignUpActivity activity) {
        this(activity.clearButton);
    }

    ClearButtonTextWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
