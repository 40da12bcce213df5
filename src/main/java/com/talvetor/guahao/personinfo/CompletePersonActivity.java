/*
 * Screen for viewing or submitting the user's real-name identity, a name and an ID card number.
 * onCreate starts LoadPersonInfoTask, whose success calls showPersonInfo; the returned age value
 * acts as the auth status and chooses between the editable form (0) and the read-only view. While
 * the status is 0, the action bar submit button runs validateInput and then SubmitPersonInfoTask,
 * which closes the screen with RESULT_OK. The static helpers let other screens open it or raise a
 * blocking prompt that leads here.
 */
package com.talvetor.guahao.personinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.complete_person_activity)
public class CompletePersonActivity extends GuahaoMainActivity implements
        View.OnClickListener {

    @InjectView(R.id.person_login_account)
    private TextView loginAccountText;
    @InjectView(R.id.person_cardid)
    private EditText cardIdEdit;
    @InjectView(R.id.person_name)
    private EditText nameEdit;
    @InjectView(R.id.complete_person_layout)
    private View completeLayout;
    @InjectView(R.id.look_person_layout)
    private View lookLayout;
    @InjectView(R.id.look_person_name)
    private TextView lookNameText;
    @InjectView(R.id.look_person_cardid)
    private TextView lookCardIdText;

    private String name;
    private String cardId;
    /**
     * Copied from PersonalInfo.getAge in showPersonInfo; 0 is the only value that lets a submit
     * tap go through, and it is also the default before the load finishes.
     */
    private int authStatus;

    @Inject
    ServerApi mStub;
    @Inject
    Application application;

    /**
     * Set through createIntent(context, true); when absent it stays false. It only changes which
     * right-hand icon setupActionBar uses.
     */
    @InjectExtra(value = "is_login", optional = true)
    private boolean fromLogin = false;

    /**
     * v is the auth status: 0 shows the form title with a submit label, any other value shows the
     * view title with no next-step label.
     */
    private void setupActionBar(int v) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.action_cancle_btn);

        if (fromLogin) {
            rightDrawable = getResources().getDrawable(R.drawable.action_after_submit);
        }

        if (v == 0) {
            ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                    rightDrawable,
                    "账户实名认证", "提交", null);
        } else {
            ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                    rightDrawable,
                    "实名认证", null, null);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CompletePersonActivity.class);
    }

    public static Intent createIntent(Context context, boolean isLogin) {
        Intent intent = createIntent(context);
        intent.putExtra("is_login", isLogin);
        return intent;
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, so one of the two buttons
     * must be chosen. retryAfter becomes RetryPersonInfoListener's finishAfter flag, and
     * cancelFinish decides whether cancelling finishes the calling activity.
     */
    public static void showIncompleteDialog(Activity activity, boolean retryAfter, boolean cancelFinish) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提醒");
        dialog.setMessage("你还未实名认证，请先实名认证！");
        dialog.setCancelable(false);

        dialog.setPositiveButton("确定", new RetryPersonInfoListener(activity, retryAfter));

        dialog.setNegativeButton("取消", new CancelPersonInfoListener(cancelFinish, activity));

        dialog.setCancelable(false);
        dialog.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable startDrawable = getResources().getDrawable(R.drawable.back);
        // Provisional action bar with a back icon; showPersonInfo replaces it once the load
        // returns.
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), startDrawable, "实名认证", null, null);

        new LoadPersonInfoTask(this, this).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;

            case R.id.actionbar_next_step:
                // The status check runs first, so validation and its toasts only happen for an
                // unauthenticated account.
                if (authStatus == 0 && validateInput()) {
                    submitPersonInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast: empty name, empty card id, then
     * the card format through Validator.isValidIdCard. The values read are kept in name and cardId
     * for submitPersonInfo.
     */
    private boolean validateInput() {

        name = nameEdit.getText().toString();
        if (name == null || "".equals(name)) {
            ToastUtils.showToast(this, "姓名不能为空");
            return false;
        }

        cardId = cardIdEdit.getText().toString();
        if (cardId == null || "".equals(cardId)) {
            ToastUtils.showToast(this, "身份证不能为空");
            return false;
        }

        if (!Validator.isValidIdCard(cardId)) {
            ToastUtils.showToast(this, "身份证格式不正确");
            return false;
        }

        return true;
    }

    private void submitPersonInfo() {
        PersonalInfo p = new PersonalInfo();
        // The name travels in the phone field and the card id in the address field; showPersonInfo
        // reads them back from the same fields, so both places must change together.
        p.setPhone(name);
        p.setAddress(cardId);

        new SubmitPersonInfoTask(this, this, p).execute();
    }

    public void showPersonInfo(PersonalInfo p) {
        setupActionBar(p.getAge());
        authStatus = p.getAge();
        if (p.getAge() == 0) {
            // The login account label is filled only when the application holds user data;
            // otherwise it keeps its layout text.
            if (((GuahaoApplication) application).getUserData() != null) {
                loginAccountText.setText(((GuahaoApplication) application)
                        .getUserData().getValue());
            }
            completeLayout.setVisibility(View.VISIBLE);
            lookLayout.setVisibility(View.GONE);
        } else {
            completeLayout.setVisibility(View.GONE);
            lookLayout.setVisibility(View.VISIBLE);
            lookNameText.setText(p.getPhone());
            lookCardIdText.setText(p.getAddress());
        }
    }
}
