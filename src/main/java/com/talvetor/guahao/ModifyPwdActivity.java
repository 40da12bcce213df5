/*
 * Changes the user's password. Tapping the confirm button reads the original and new password
 * fields and checks them in order. Only when all checks pass does it run a ModifyPwdTask with both
 * trimmed values; each failure shows a toast instead.
 */
package com.talvetor.guahao;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_modify_pwd)
public class ModifyPwdActivity extends GuahaoMainActivity implements View.OnClickListener {

    @InjectView(R.id.modify_pwd_original_pwd)
    private EditText originalPwdEt;
    @InjectView(R.id.modify_pwd_new_pwd)
    private EditText newPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "修改密码");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        // Only the confirm button is registered here, so onClick sees that id.
        findViewById(R.id.modify_pwd_sure).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, not only home, so no menu item reaches the superclass.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_pwd_sure:
                String original = originalPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                // Checks run in order and stop at the first failure, so an empty original wins
                // over an empty new password. Only the new password goes through
                // Validator.isPassword; the original is checked only for being non-empty after
                // trimming.
                if (original.length() <= 0) {
                    ToastUtils.showToast(this, "原密码不能为空");
                } else if (newPwd.length() <= 0) {
                    ToastUtils.showToast(this, "新密码不能为空");
                } else if (Validator.isPassword(newPwd)) {
                    // The task receives the fields' trimmed text again, which equals original and
                    // newPwd since nothing changes in between.
                    new ModifyPwdTask(
                            this, this, originalPwdEt.getText().toString().trim(),
                            newPwdEt.getText().toString().trim()
                    ).execute();
                } else {
                    ToastUtils.showToast(this, "密码长度必须为6-16位的有效字符（字母、数字等）");
                }

                break;
            default:
                break;
        }
    }
}
