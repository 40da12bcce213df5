/*
 * Screen where the user receives and enters an SMS code to confirm a booking. createIntent packs
 * the shift, doctor brief, order info, submit entity and mobile into extras, and the @InjectExtra
 * fields read them back. onCreate configures the shared verification base from these and sends a
 * first code at once. sendCode writes the trimmed number into the submit entity, and submitCode
 * writes the entered code and runs SubmitOrderTask. The back key and the home button both ask for
 * confirmation before leaving.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 用户输入短信验证码的界面
 */
public class VerifyPhoneActivity extends VerifyBaseActivity {


    @InjectExtra("com.talvetor.plat.changzhou.extra.SHIFT_TABLE")
    ShiftTable shiftTable;

    @InjectExtra("com.talvetor.plat.changzhou.extra.DOCT_BRIEF_ENTITY")
    DoctorBriefEntity doctorBriefEntity;

    @InjectExtra("com.talvetor.plat.changzhou.extra.ORDER_INFO")
    OrderInfo orderInfo;

    @InjectExtra("com.talvetor.plat.changzhou.extra.ORDER_SUBMIT_ENTITY")
    OrderSubmitEntity orderSubmitEntity;

    @InjectExtra("com.talvetor.plat.changzhou.extra.MOBILE")
    private String mobile;

    @InjectView(R.id.verify_phone_image_code_imageview)
    ImageView verifyImageView;

    public static Intent createIntent(Activity context,
                                      ShiftTable shiftTable,
                                      DoctorBriefEntity docInfo,
                                      OrderInfo orderInfo,
                                      OrderSubmitEntity orderSubmitEntity,
                                      String mobile) {

        return new IntentBuilder(context, VerifyPhoneActivity.class).putShiftTable(
                shiftTable).putDoctorBrief(docInfo).putOrderInfo(orderInfo).putOrderSubmit(orderSubmitEntity).putMobile(mobile)
                .getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestType(-1);

        // The submit entity must carry a patient contact. Its contact id and the shift id
        // configure the base before the first code is requested.
        setPatientId(orderSubmitEntity.getPatientContact().getContactId());
        setHospitalId(doctorBriefEntity.getRating());
        setShiftCaseId(shiftTable.getShiftId());

        ViewUtil.setVisible(hintView, false);
        String mobile = orderSubmitEntity.getPatientContact().getMobile();
        // Masks the middle of the patient's number, so "12345678901" becomes "123****8901"; a
        // number shorter than seven characters makes substring throw.
        String phoneNo = mobile.substring(0, 3) + "****" + mobile.substring(7);
        String title = getString(R.string.verify_phone_hite, phoneNo);

        hintText.setText(title);
        // The input shows the mobile extra, not the contact's number used in the hint, and is made
        // unfocusable so it cannot be edited here.
        phoneNumberInput.setText(this.mobile);
        phoneNumberInput.setFocusable(false);

        // Taps on the image-code view reach the onClick below, which fetches a new image code
        // instead of calling the base handler.
        verifyImageView.setOnClickListener(this);

        String string = getString(R.string.verify_actionbar_title_default);
        setActionBarTitle(string);
        getSupportActionBar().setTitle(string);

        agreementLayout.setVisibility(View.GONE);

        // Passes the send-code button to onClick. It is not verifyImageView, so the base handler
        // requests a code as soon as the screen opens.
        onClick(getSendCodeButton());
    }

    @Override
    public void showCodeInput() {
        super.showCodeInput();
    }

    @Override
    protected void sendCode() {
        // Must run before super.sendCode so the order entity already holds the trimmed number
        // when the base check runs.
        orderSubmitEntity.setMobile(phoneNumberInput.getText().toString().trim());
        super.sendCode();
    }

    @Override
    public void onClick(View v) {
        if (v == verifyImageView) {
            new ImageCodeTask(VerifyPhoneActivity.this, this).execute(); // 获取验证码
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // Every item returns true, so no menu selection reaches the base class; the home item
        // opens the leave confirmation.
        switch (item.getItemId()) {
            case android.R.id.home:
                updateSendState();
                break;
        }
        return true;
    }

    @Override
    protected void submitCode() {
        // The code is stored untrimmed, unlike the number in sendCode, before SubmitOrderTask
        // sends the order.
        orderSubmitEntity.setCheckCode(validateCodeInput.getText().toString());

        new SubmitOrderTask(this, this).execute();// 提交验证码信息，并预定挂号信息
    }

    private void updateSendState() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("验证码短信可能略有延迟，确定要返回重新操作？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new VerifyPhoneFinishListener(this));
        builder.setNegativeButton("取消", new VerifyPhoneDismissListener(this));
        builder.create().show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed after the confirmation is shown, so the base onKeyUp never
            // sees it; other keys pass through.
            case KeyEvent.KEYCODE_BACK:
                updateSendState();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
