/*
 * Reuses the verification screen for password recovery: it sets the find-password title and
 * request type 2, shows the find-password tip, hides the agreement row and submits the code
 * through FindPasswordTask. validatePhoneInput opens ResetPwdActivity with the trimmed phone and
 * code. A 2000 result from there is passed up with the trimmed phone under the phone extra and
 * closes this screen.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

public class FindPassWordActivity extends VerifyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.verify_actionbar_title_findpwd));
        setRequestType(2);

        if (findPwdTip != null) {
            findPwdTip.setVisibility(View.VISIBLE);
        }
        agreementLayout.setVisibility(View.GONE);
    }

    /**
     * Returns an intent carrying only the FINDPASSWORD action and no extras.
     */
    public static Intent updateSendState() {
        Intent intent = new IntentBuilder("FINDPASSWORD").getIntent();
        return intent;
    }

    @Override
    protected void submitCode() {
        new FindPasswordTask(this, this).execute();
    }

    final void validatePhoneInput() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("phonenum", phoneNumberInput.getText().toString()
                .trim());
        intent.putExtra("code", validateCodeInput.getText().toString()
                .trim());
        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2000) {
            setResult(2000,new Intent().putExtra("phone", phoneNumberInput.getText().toString()
                    .trim()));
            finish();
        }
    }
}
