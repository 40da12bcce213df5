/*
 * Second step of password recovery: shows which phone received the code, checks the entered code
 * and submits it through FindPwdNextTask. startResetPwd then forwards the phone from the launching
 * intent and the trimmed code to ResetPwdActivity.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fg_find_pwd)
public class FindPwdNextActivity extends GuahaoMainActivity implements
        View.OnClickListener {
    @InjectView(R.id.code_edittext)
    EditText codeInput;

    @InjectView(R.id.findpwd_textview)
    private TextView hintText;

    @Inject
    ServerApi mStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources()
                .getDrawable(R.drawable.ic_back), "验证", "下一步", null);
        String phoneString = getIntent().getStringExtra("phonenum");
        // Masks the middle of the phonenum extra: characters 0 to 2, four stars, then everything
        // from index 7, so 12345678901 shows as 123****8901; the extra must be present and at
        // least 7 characters long or this line throws.
        hintText.setText("已向手机" + phoneString.substring(0, 3) + "****"
                + phoneString.substring(7) + "发送短信验证码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                // The code is trimmed first; an empty code or one longer than 6 characters gets a
                // toast, so only 1 to 6 characters reach submitCode.
                if (codeInput.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(this, "请输入验证码");
                } else if (codeInput.getText().toString().trim().length() > 6) {
                    ToastUtils.showToast(this, "验证码格式不正确");
                } else {
                    submitCode();
                }
                break;

            default:
                break;
        }
    }

    private void submitCode() {
        new FindPwdNextTask(this, this).execute();
    }

    final void startResetPwd() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        // The phone comes from the launching intent, not from an input on this screen, and is
        // forwarded unchanged.
        intent.putExtra("phonenum", getIntent().getStringExtra("phonenum"));
        intent.putExtra("code", codeInput.getText().toString().trim());
        // Request code 1; onActivityResult checks only the result code.
        this.startActivityForResult(intent, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2000 (the reset finished) is passed up unchanged and this screen closes, so the
        // reset flow ends on the caller.
        if(resultCode==2000){
            setResult(2000);
            finish();
        }
    }
}
