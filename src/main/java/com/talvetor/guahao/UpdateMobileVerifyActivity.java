package com.talvetor.guahao;

import android.os.Bundle;
import android.view.View;

import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectExtra;

/**
 * Verification step for a mobile change, using request type 3.
 */
public class UpdateMobileVerifyActivity extends VerifyBaseActivity {

    @InjectExtra("com.talvetor.plat.changzhou.extra.MOBILE")
    private String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.verify_actionbar_title_default);
        setActionBarTitle(title);
        setRequestType(3);
        // The number comes from the extra and cannot be edited.
        phoneNumberInput.setText(mobile);
        phoneNumberInput.setFocusable(false);
        getSupportActionBar().setTitle(title);
        agreementLayout.setVisibility(View.GONE);
        // Simulates a tap on the send-code button, so a code is requested as soon as the screen
        // opens.
        onClick(getSendCodeButton());
    }


    @Override
    protected void submitCode() {
        String code = validateCodeInput.getText().toString().trim();
        new UpdateMobileTask(this, this, mobile, code)
                .execute();
    }
}
