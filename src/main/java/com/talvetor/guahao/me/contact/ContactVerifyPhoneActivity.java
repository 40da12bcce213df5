/*
 * Verifies a contact's phone with an SMS code. A fresh start asks SendCodeTask to send a code to
 * the contact's phone, and every start runs a 60-second countdown on a java.util.Timer that keeps
 * the resend button disabled until it ends. The user types the code and submits it through
 * VerifyContactPhoneTask; an empty code only shows a toast. The activity is the listener for the
 * countdown and the callback for both tasks: onResult2 restarts the countdown and onResult ends it
 * early. finishIfVerified(true) returns RESULT_OK, which ContactDetailActivity treats as verified,
 * and the typed code survives recreation through the saved state.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.CountdownListener;
import com.talvetor.guahao.CountdownTimerTask;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.upload.SendCodeTask;
import com.talvetor.guahao.upload.SimpleCallback;
import com.talvetor.guahao.upload.TaskCallback;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.Timer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.contact_verify_phone_activity)
public class ContactVerifyPhoneActivity extends GuahaoSubActivity implements
        View.OnClickListener, CountdownListener,TaskCallback,SimpleCallback {

    public static Intent newIntent(Activity context, ContactEntity contact) {
        return new IntentBuilder(context, ContactVerifyPhoneActivity.class)
                .putContact(contact)
                .getIntent();
    }

    @Inject
    ServerApi mStub;

    @InjectExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY")
    private ContactEntity contactEntity;

    @InjectView(R.id.verify_phone_validate_code)
    private EditText VerifyPhoneCode;

    @InjectView(R.id.verify_phone_get_validate_code_btn)
    private Button VerifyPhoneCodeBtn;

    @InjectView(R.id.resendCheckcodeAera)
    private View resendCheckcodeAera;

    @InjectView(R.id.verify_phone_phone)
    private TextView VerifyPhoneNumber;

    @InjectView(R.id.resend_verify_code_btn)
    protected TextView resendVerifyCodeBtn;

    private final int countdownSeconds = 60; // 60s

    private final int tickMillis = 1000; // 1s

    /**
     * Each start or restart creates a new Timer. restartCountdown cancels the previous one first,
     * and onDestroy cancels the last one.
     */
    protected Timer timer = null;

    protected CountdownTimerTask countdownTask = null;

    /**
     * The result is cast to Boolean, so a result of any other type fails here.
     */
    @Override
    public void onResult2(Object result) {
        restartCountdown((Boolean) result);
    }

    @Override
    public void onResult(Object result) {
        // Ends the running countdown early and enables resending.
        onCountdownFinished((Boolean) result);
    }

    /*加载页面*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The countdown runs on every create, including after recreation.
        startCountdown();
        initActionBar();
        initViews();
        // After recreation the typed code is restored and no new SMS is requested; only a fresh
        // start sends one.
        if (savedInstanceState != null) {
            VerifyPhoneCode.setText(savedInstanceState.getString("check_code"));
        } else {
            requestVerifyCode();
        }

    }

    private void initActionBar() {
        //actionBar 界面初始化
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.contact_verify_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

    }
    /*点击返回时候的活动*/
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void initViews() {

        // The phone needs at least 11 characters or subSequence throws. For example, 12345678901
        // is shown as 123****8901.
        String phone = contactEntity.getPhone();
        // 用户手机隐藏号码设定
        VerifyPhoneNumber.setText(getString(R.string.contact_verify_phone_hint, phone
                .subSequence(0, 3) + "****" + phone.subSequence(7, 11)));

        resendVerifyCodeBtn.setOnClickListener(this);
        VerifyPhoneCodeBtn.setOnClickListener(this);
    }

    private void startCountdown() {
        timer = new Timer();
        // With delay 0 and a period of 1000 ms, the first run happens at once and then one per
        // second, for the 60 seconds given to CountdownTimerTask.
        timer.schedule(createCountdownTask(), 0, 1000);
    }

    private CountdownTimerTask createCountdownTask(){
        // A new task is made each time, since a TimerTask cannot be scheduled twice.
        countdownTask = new CountdownTimerTask(this, 60);
        countdownTask.setListener(this);
        return countdownTask;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stores the typed code under check_code, which onCreate reads back.
        outState.putString("check_code", VerifyPhoneCode.getEditableText().toString());
    }

    /**
     * 确认手机号码信息，点击事件触发
     * @param view
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.verify_phone_get_validate_code_btn) {
            // 提交认证
            submitVerifyCode();
        } else if (id == R.id.resend_verify_code_btn){
            resendVerifyCode();
        }
    }

    private void resendVerifyCode(){

        requestVerifyCode();
    }
    /**
     * 请求向就诊人手机发送验证码
     */
    private void requestVerifyCode() {
        // The task reports back through this activity's callback methods.
        SendCodeTask task = new SendCodeTask<>(this, contactEntity.getPhone(), 11);
        task.setCallback(this);
        task.execute();
    }
    /**
     * 提交认证码,调用手机号码认证的服务
     */
    private void submitVerifyCode() {
        String vcode = VerifyPhoneCode.getEditableText().toString();
        // Only an empty code is rejected here; nothing else is checked before the task runs.
        if (vcode.length() == 0) {
            ToastUtils.showToast(this,
                    getResources().getString(R.string.contact_verify_alert_title_authcode));
            return;
        }

        // This activity is passed both as the context and as the task's callback.
        VerifyContactPhoneTask task = new VerifyContactPhoneTask(this, this, contactEntity, vcode);
        task.setCallback(this);
        task.execute();
    }
    //结束界面的处理
    void finishIfVerified(boolean verifySucc) {

        // A false result leaves the screen open so the user can try again.
        if (verifySucc) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /*3个倒计时的方法*/
    @Override
    public void onFinish() {
        // Re-enables resending and shows an underlined label once the countdown ends.
        resendVerifyCodeBtn.setEnabled(true);

        String hintbutton = getResources().getString(R.string.contact_verify_authcode_resend_again);
        resendVerifyCodeBtn.setText(Html.fromHtml("<u>" + hintbutton + "</u>"));

        resendVerifyCodeBtn.setTextColor(getResources().getColor(R.color.disease_situation_item02));
    }

    @Override
    public void onStart2() {
        // Disabled for the whole countdown, so resendVerifyCode can only run after onFinish or
        // onCountdownFinished enables the button again.
        resendVerifyCodeBtn.setEnabled(false);

        String text = getResources().getString(R.string.contact_verify_send_time_sixty);
        // The seconds text is wrapped in a colored font tag, inserted into the format string and
        // rendered with Html.fromHtml.
        String time = "<font color=#71BF45>" + text + "</font>";
        String hintText = getResources().getString(R.string.contact_verify_send_authcode_after);
        String hintTotals = String.format(hintText, time);
        resendVerifyCodeBtn.setText(Html.fromHtml(hintTotals));

        resendVerifyCodeBtn.setTextColor(getResources()
                .getColor(R.color.report_list_gray));
    }

    /*倒计时每秒刷新剩余秒数*/
    @Override
    public void onTick(int secondsRemaining){
        // Same markup as onStart2, but with the live count. For example, 42 fills the format with
        // 42 inside the colored tag.
        String text = secondsRemaining + "";
        String time = "<font color=#71BF45>" + text + "</font>";
        String hintText = getResources().getString(R.string.contact_verify_send_authcode_after);
        String hintTotals = String.format(hintText, time);
        resendVerifyCodeBtn.setText(Html.fromHtml(hintTotals));

        resendVerifyCodeBtn.setTextColor(getResources().getColor(R.color.report_list_gray));
    }

    public void onCountdownFinished(Boolean b){
        // When no timer exists, nothing changes, including the button state.
        if(timer != null){  //计时器停止计时，显示再次发送按钮
            timer.cancel();
            resendVerifyCodeBtn.setEnabled(true);
            String hintbutton = getResources().getString(R.string.contact_verify_authcode_resend_again);
            resendVerifyCodeBtn.setText(Html.fromHtml("<u>" + hintbutton + "</u>"));
            resendVerifyCodeBtn.setTextColor(getResources().getColor(R.color.disease_situation_item02));
        }
    }
    /**
     * 重新开始倒计时
     */
    public void restartCountdown(Boolean b){
        // Replaces any running countdown with a new 60-second one, starting immediately.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(createCountdownTask(), 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer's thread, so no further ticks reach the destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
