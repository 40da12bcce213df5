package com.talvetor.guahao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Sets a new password for the account named by the "phonenum" and "code" extras of the launching
 * intent.
 */
@ContentView(R.layout.gh_pwd_reset)
public class ResetPwdActivity extends GuahaoMainActivity implements
        View.OnClickListener {

    @InjectView(R.id.newPwdEdittext)
    private EditText newPwdEditText;

    @InjectView(R.id.pwd_reset_submite_btn)
    private Button submitButton;

    @Inject
    ServerApi mStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();

        submitButton.setOnClickListener(this);
    }

    private void initActionBar() {
        ActionBar actionbar = ActionBarHelper.setCustomTitle(
                ResetPwdActivity.this, getSupportActionBar(), "重置密码");
        actionbar.setDisplayHomeAsUpEnabled(true); // 显示回退按钮
        actionbar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 回退按钮处理
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        // Unlike some sibling screens, the item is still passed on to the superclass after
        // finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.pwd_reset_submite_btn:
                submitNewPassword();
                break;
        }
    }

    private void submitNewPassword() {
        // Input is trimmed, so a password of only spaces counts as empty and outer spaces are
        // never sent.
        String newPwd = newPwdEditText.getText().toString().trim();
        if (newPwd.length() <= 0) {
            ToastUtils.showToast(ResetPwdActivity.this, "密码不能为空");
            return;
        }
        // The real rule lives in Validator. The toast states 6-16 digits, letters and symbols, so
        // keep the text in step if the rule changes.
        if (!Validator.isPassword(newPwd)) {
            ToastUtils.showToast(ResetPwdActivity.this, "密码长度必须为6-16位数字、字母及符号");
            return;
        }
        // Both extras are read at submit time, not in onCreate. An absent extra reaches the task
        // as null.
        new ResetPwdTask(ResetPwdActivity.this, this, getIntent()
                .getStringExtra("phonenum"), newPwd, getIntent()
                .getStringExtra("code")).execute();
    }

    /**
     * Package-private so other code in this package can close the screen. Result code 2000 is the
     * exact value the caller must match.
     */
    final void finishWithResetResult() {
        setResult(2000);
        finish();
    }
}
