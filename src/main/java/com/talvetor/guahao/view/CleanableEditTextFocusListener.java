/*
 * Keeps a CleanableEditText's focus flag in sync and shows its clear icon only while the field has
 * focus and holds at least one character.
 */
package com.talvetor.guahao.view;

import android.view.View;

class CleanableEditTextFocusListener implements View.OnFocusChangeListener {
    final CleanableEditText editText;

    CleanableEditTextFocusListener(CleanableEditText cleanableEditText) {
        editText = cleanableEditText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.focused = hasFocus;
        if (editText.focused) {
            boolean visible = true;
            // Empty text hides the icon even when focused, while "a" (length 1) keeps it visible.
            if(editText.getText().toString().length()<1){
                visible = false;
            }
            editText.setClearDrawableVisible(visible);
        } else {
            editText.setClearDrawableVisible(false);
        }
    }
}
