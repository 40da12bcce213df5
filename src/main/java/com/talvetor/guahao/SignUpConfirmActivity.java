package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Final sign-up step. Phone and check code arrive as injected extras, and this screen only
 * collects the password.
 */
@ContentView(R.layout.gh_activity_sign_up_confirm_pwd)
public class SignUpConfirmActivity extends GuahaoMainActivity implements
        android.view.View.OnClickListener {

    private GuahaoApplication app;

    /**
     * Both extras are required. createIntent is the intended way to supply them.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.MOBILE")
    String mobile;

    @InjectExtra("com.talvetor.plat.changzhou.extra.CHECK_CODE")
    String checkCode;

    @InjectView(R.id.sign_up_confirm_pwd)
    private EditText confirmPwdEditText;

    @InjectView(R.id.sign_up_confirm_pwd_activity_confirm_btn)
    private Button confirmButton;

    @Inject
    ServerApi mStub;

    public static Intent createIntent(Activity ctx, String mobile,
            String checkCode) {
        return new IntentBuilder(ctx, SignUpConfirmActivity.class)
                .putCheckCode(checkCode).putMobile(mobile).getIntent();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GuahaoApplication) getApplication();
        confirmButton.setOnClickListener(this);
        ActionBar actionbar = ActionBarHelper.setCustomTitle(
                SignUpConfirmActivity.this, getSupportActionBar(), "设置密码");
        actionbar.setDisplayHomeAsUpEnabled(true); // 显示回退按钮
        actionbar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item is reported as handled, not only Home.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so outer spaces are never part of the password sent.
        String pwdStr = confirmPwdEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.sign_up_confirm_pwd_activity_agreement:
                startActivity(WebShareAcvtiity.makeIntent(this,
                        "http://app.service.example/agreement", false, 0));
                break;
            case R.id.sign_up_confirm_pwd_activity_confirm_btn:
                // Same password rule and message as the reset screen. On failure nothing is sent.
                if (!Validator.isPassword(confirmPwdEditText.getText()
                        .toString().trim())) {
                    ToastUtils.showToast(SignUpConfirmActivity.this,
                            "密码长度必须为6-16位数字、字母及符号");
                    return;
                }

                new RegisterTask(SignUpConfirmActivity.this, this, pwdStr)
                        .execute();

                break;
        }
    }

    /**
     * The channel name comes from the application-level meta-data. Returns null when the entry is
     * missing or the lookup fails, so callers must accept null.
     */
    @Override
    public String getChannel() {
        String channel = null;
        try {
            ActivityInfo appinfo = getPackageManager()
                    .getActivityInfo(getComponentName(),
                            PackageManager.GET_META_DATA);
            if ((appinfo.applicationInfo != null)
                    && (appinfo.applicationInfo.metaData != null)) {
                channel = appinfo.applicationInfo.metaData
                        .getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

}
