/*
 * Shows the confirmation screen for a submitted appointment. It fills its fields from five objects
 * passed as intent extras, and lets the user pay, open the disease-situation form, resend the SMS
 * or go home. Whether payment is pending comes from the submit result's need-pay flag combined
 * with the paid field. updatePayLayout and updateActionBar both read that, and onPaid sets paid
 * and reruns both when the pay-channel screen returns RESULT_OK. paid survives recreation through
 * the saved-state bundle. A Timer runs an OrderCountdownTask every second from onCreate until
 * onDestroy cancels it, and onStart leaves for the timeout order detail once countdownSeconds is
 * zero or less.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.me.MyOrderActivity;
import com.talvetor.guahao.me.MyOrderDetailActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_final_order)
public class FinalOrderActivity extends GuahaoMainActivity implements
        View.OnClickListener {

    @InjectView(R.id.btnPay)
    private Button payButton;

    @InjectView(R.id.btnAppointment)
    private Button appointmentButton;

    @InjectView(R.id.btnDisease)
    private Button diseaseButton;

    @InjectView(R.id.final_order_hint_phone)
    private TextView hintPhoneText;

    @InjectView(R.id.pay_ok_ll)
    private View payOkLayout;

    @InjectView(R.id.pay_no_ll)
    private View payNoLayout;

    @InjectView(R.id.orderToPay)
    private TextView orderToPayText;

    @InjectView(R.id.left_time_to_pay_tv)
    TextView leftTimeToPayText;

    /**
     * Created in onCreate and cancelled and cleared in onDestroy; a java.util.Timer runs its tasks
     * on its own background thread.
     */
    Timer timer;

    /**
     * Scheduled with no initial delay and a 1000 ms period, so it first runs right after onCreate
     * and then once a second.
     */
    OrderCountdownTask countdownTask;

    @InjectView(R.id.replacement_SMS)
    TextView resendSmsText;

    @InjectView(R.id.need_to_pay_ll)
    private View needToPayLayout;

    @InjectView(R.id.no_need_to_pay_ll)
    private View noNeedToPayLayout;

    @InjectView(R.id.menztime)
    private TextView menzTimeText;

    @InjectView(R.id.visit_card_no)
    private TextView visitCardNoText;

    @InjectView(R.id.bank_card_no)
    private TextView bankCardNoText;

    private static final String EXTRA_SHIFT_TABLE =
            "com.talvetor.plat.changzhou.extra.SHIFT_TABLE";
    private static final String EXTRA_DOCT_BRIEF_ENTITY =
            "com.talvetor.plat.changzhou.extra.DOCT_BRIEF_ENTITY";
    private static final String EXTRA_ORDER_SUBMIT_ENTITY =
            "com.talvetor.plat.changzhou.extra.ORDER_SUBMIT_ENTITY";
    private static final String EXTRA_SUBMIT_ORDER_RESULT =
            "com.talvetor.plat.changzhou.extra.SUBMIT_ORDER_RESULT";
    private static final String EXTRA_ORDER_INFO =
            "com.talvetor.plat.changzhou.extra.ORDER_INFO";

    @InjectExtra(EXTRA_ORDER_SUBMIT_ENTITY)
    private OrderSubmitEntity orderSubmitEntity;

    @InjectExtra(EXTRA_SHIFT_TABLE)
    private ShiftTable shiftTable;

    @InjectExtra(EXTRA_DOCT_BRIEF_ENTITY)
    private DoctorBriefEntity doctorBriefEntity;

    @InjectExtra(EXTRA_SUBMIT_ORDER_RESULT)
    SubmitOrderResult submitOrderResult;

    @InjectExtra(EXTRA_ORDER_INFO)
    private OrderInfo orderInfo;

    @InjectView(R.id.final_order_clinic_type)
    private TextView clinicTypeText;

    @InjectView(R.id.final_order_dept_name)
    private TextView deptNameText;

    @InjectView(R.id.final_order_doct_name)
    private TextView doctNameText;

    @InjectView(R.id.final_order_fee)
    private TextView feeText;

    @InjectView(R.id.final_order_fee_layout)
    private LinearLayout feeLayout;

    @Inject
    ServerApi mStub;

    @InjectView(R.id.final_order_get_order_destination)
    private TextView getOrderDestinationText;

    @InjectView(R.id.final_order_hosp_name)
    private TextView hospNameText;

    @InjectView(R.id.final_order_number)
    private TextView orderNumberText;

    @InjectView(R.id.final_order_people_id)
    private TextView peopleIdText;

    @InjectView(R.id.final_order_phone)
    private TextView phoneText;

    @InjectView(R.id.final_order_reg_time)
    private TextView regTimeText;

    @InjectView(R.id.final_order_status)
    private TextView statusText;

    @InjectView(R.id.final_order_take_destination)
    private TextView takeDestinationText;

    @InjectView(R.id.final_order_take_people_name)
    private TextView takePeopleNameText;

    @InjectView(R.id.final_order_take_time)
    private TextView takeTimeText;

    @InjectView(R.id.final_order_visit_type)
    private TextView visitTypeText;

    @InjectView(R.id.final_order_hosp_addr_layout)
    private View hospAddrLayout;

    @InjectView(R.id.hitePay)
    private View hintPayLayout;

    // 倒计时
    int countdownSeconds = 900;

    /**
     * Set only by onPaid(true) or restored from the saved bundle; once true, isPayPending is false
     * even when the order needs payment.
     */
    private boolean paid = false;

    /**
     * Cleared in onStart and set in onStop, so it is true only while the activity is stopped.
     */
    boolean stopped = false;

    /**
     * Request codes that onActivityResult switches on; they differ so each returning screen
     * reaches its own case.
     */
    private static final int REQUEST_DISEASE_DETAIL = 1;
    private static final int REQUEST_APPOINTMENT_PAY_CHANNEL = 0xFE01;

    /**
     * Builds the launch intent with action FINAL_ORDER_VIEW and the five objects this screen
     * needs; onCreate dereferences every one of them, so each must be supplied.
     */
    public static Intent newIntent(Context context, ShiftTable shiftTable,
            DoctorBriefEntity doctorBrief, OrderInfo oi,
            OrderSubmitEntity orderSubmit, SubmitOrderResult submitResult) {
        return ((new IntentBuilder("FINAL_ORDER_VIEW")
                .putShiftTable(shiftTable).putDoctorBrief(doctorBrief)
                .putOrderSubmit(orderSubmit)
                .putSubmitOrderResult(submitResult).putOrderInfo(oi)))
                .getIntent();
    }

    /**
     * Formats with the yyyy-MM-dd pattern in the default locale and time zone; SimpleDateFormat is
     * not thread-safe, and a new instance per call shares no state.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initActionBar and updatePayLayout, which both read paid.
        restorePaidState(savedInstanceState);
        initActionBar();
        // Both card-number rows are cleared and, because the text passed is empty, their parent
        // rows are hidden.
        bankCardNoText.setText("");
        setVisibleIfNotEmpty(bankCardNoText.getParent(), "");
        visitCardNoText.setText("");
        setVisibleIfNotEmpty(visitCardNoText.getParent(), "");
        orderNumberText.setText(submitOrderResult.getOrderId());
        hospNameText.setText(doctorBriefEntity.getScore());
        regTimeText.setText(submitOrderResult.getOrderDate());
        deptNameText.setText(shiftTable.getEndTime());
        doctNameText.setText(shiftTable.getEndTime() + "  "
                + doctorBriefEntity.getHospital());
        clinicTypeText.setText(shiftTable.getLocation());
        // A fee of zero or less hides the fee row; orderToPayText below still receives the
        // formatted fee either way.
        if (orderInfo.getFee() <= 0) {
            feeLayout.setVisibility(View.GONE);
        } else {
            feeText.setText("￥"
                    + FormatUtils.formatMoney(orderInfo.getFee()));
        }
        orderToPayText.setText(getString(
                R.string.final_order_hint_pay_value,
                FormatUtils.formatMoney(orderInfo
                        .getFee())));
        // Clinic date and clinic time joined by one space.
        takeTimeText.setText(submitOrderResult.getClinicDate() + " " + submitOrderResult.getClinicTime());
        // The fetch and clinic address views keep their layout text unless the result carries a
        // non-empty address.
        if (submitOrderResult != null
                && submitOrderResult.getFetchAddress() != null
                && submitOrderResult.getFetchAddress().length() > 0) {
            getOrderDestinationText.setText(submitOrderResult.getFetchAddress());
        }

        if (submitOrderResult != null
                && submitOrderResult.getClinicAddress() != null
                && submitOrderResult.getClinicAddress().length() > 0) {
            takeDestinationText.setText(submitOrderResult.getClinicAddress());
        }

        // Phone and ID card are shown masked through FormatUtils; the raw phone is also masked
        // again for the hint text further down.
        takePeopleNameText.setText(orderSubmitEntity.getPatientContact().getName());
        phoneText.setText(FormatUtils.maskMobile(orderSubmitEntity
                .getPatientContact().getPhone()));
        peopleIdText
                .setText(FormatUtils.maskIdCard(orderSubmitEntity
                        .getPatientContact().getIdCard()));
        visitTypeText.setText(orderSubmitEntity.getRemark());
        // The underlined resend-SMS link appears, with this activity as its listener, only when
        // the shift's order number is 0; otherwise it is hidden and gets no listener.
        if (shiftTable.getOrderNo() != 0) {
            resendSmsText.setVisibility(View.GONE);
        } else {
            resendSmsText.setVisibility(View.VISIBLE);
            resendSmsText.setText(Html.fromHtml("<u>补发短信</u>"));
            resendSmsText.setOnClickListener(this);
        }

        if (shiftTable != null) {
            // Clinic time line: shift date, its weekday and the start time, separated by single
            // spaces.
            menzTimeText.setText(formatDate(shiftTable.getShiftDate()) + " "
                    + FormatUtils.getWeekdayOf(shiftTable.getShiftDate()) + " "
                    + shiftTable.getStartTime());
        }

        appointmentButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        diseaseButton.setOnClickListener(this);

        // Runs after paid was restored, so a recreated screen that was already paid opens in the
        // awaiting-visit state.
        updatePayLayout();
        hospAddrLayout.setVisibility(View.GONE);
        hintPhoneText.setText(FormatUtils.maskMobile(getPhoneNumber()));

        // start timer
        timer = new Timer();
        countdownTask = new OrderCountdownTask(this);
        timer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Sets the pay title with the back icon, then lets updateActionBar swap in the success bar when
     * no payment is pending.
     */
    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(),
                "支付");
        // The up affordance with the back icon arrives in onOptionsItemSelected as
        // android.R.id.home, which asks before going home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.back);

        updateActionBar();

    }

    /**
     * Only ever switches to the success bar; the pay title is set only in initActionBar, so once
     * swapped the success bar stays.
     */
    private void updateActionBar() {
        if (!isPayPending()) {
            ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), null, "预约成功",
                    "返回首页", null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key restorePaidState reads, so a recreated screen keeps its
        // post-payment layout.
        outState.putBoolean("final_order_paid", paid);
    }

    /**
     * With no saved bundle, as on a first launch, paid keeps its initial false.
     */
    private void restorePaidState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.paid = savedInstanceState.getBoolean("final_order_paid");
        }
    }

    /**
     * This only switches layouts. The pay-pending branch shows the pay button. The
     * other branch shows the disease button and the awaiting-visit status. It is called again from
     * onPaid to switch after payment.
     */
    private void updatePayLayout() {
        if (isPayPending()) {
            hintPayLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            appointmentButton.setVisibility(View.GONE);
            diseaseButton.setVisibility(View.GONE);
            statusText.setText("待支付");
            payOkLayout.setVisibility(View.GONE);
            payNoLayout.setVisibility(View.VISIBLE);
        } else {
            hintPayLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            appointmentButton.setVisibility(View.GONE);
            diseaseButton.setVisibility(View.VISIBLE);
            statusText.setText("待就诊");
            payOkLayout.setVisibility(View.VISIBLE);
            payNoLayout.setVisibility(View.GONE);
            noNeedToPayLayout.setVisibility(View.VISIBLE);
            // In the paid or no-pay state the need-to-pay block stays in the layout but gets the
            // bg_order_two background.
            needToPayLayout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_order_two));
        }
    }

    /**
     * Pending only while the order needs payment and no payment has been recorded: needPay true
     * with paid false gives true; needPay false gives false whatever paid holds.
     */
    private boolean isPayPending() {
        return submitOrderResult.isNeedPay() && !paid;
    }

    /**
     * Passes hospital id, order id, fee and the doctor brief's hospital to the pay-channel screen
     * and waits for its result under REQUEST_APPOINTMENT_PAY_CHANNEL.
     */
    private void openPayChannel() {
        Intent intent = AppointmentPayChannelActivity.createIntent(this,
                orderSubmitEntity.getHospitalId(), submitOrderResult.getOrderId(),
                orderInfo.getFee(), doctorBriefEntity.getHospital());
        startActivityForResult(intent, REQUEST_APPOINTMENT_PAY_CHANNEL);
    }

    /**
     * A false argument changes nothing; true records the payment and redraws the layout and action
     * bar from the new state.
     */
    private void onPaid(boolean success) {
        if (success) {
            paid = true;
            updatePayLayout();
            updateActionBar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones matched by no case, so each counts as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmBackHome();
                break;
            case R.id.doct_home_menu_go_home:
                goHome();
                break;
            default:
                break;
        }
        return true;
    }

    private void goHome() {
        Intent intent = new Intent(FinalOrderActivity.this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing home screen and removes the activities
        // above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The success bar's next-step button goes home like goHome but also finishes this
            // screen.
            case R.id.actionbar_next_step:
                Intent intent = new Intent(FinalOrderActivity.this,
                        HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btnPay:
                // Guarded so a tap after a payment is recorded opens nothing.
                if (isPayPending()) {
                    openPayChannel();
                }
                break;
            case R.id.btnAppointment:
                openMyOrders();
                break;
            case R.id.btnDisease:
                openDiseaseDetail(submitOrderResult.getOrderId());
                break;
            case R.id.replacement_SMS:
                // The link is greyed and disabled right after the task starts, so later taps on
                // this screen start no second request.
                new ResendMessageTask(this, this, submitOrderResult.getOrderId())
                        .execute();
                resendSmsText
                        .setTextColor(getResources().getColor(R.color.light_gray));
                resendSmsText.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Carries order and patient values to the disease form through the entity's setters: order id
     * in remark, patient id in advice, name in complication, gender value in duration and age in
     * frequency.
     */
    private void openDiseaseDetail(String orderID) {
        DiseaseSituationEntity disease = new DiseaseSituationEntity();
        disease.setRemark(orderID);
        disease.setAdvice(orderSubmitEntity.getPatientContact().getPatientId());
        disease.setComplication(orderSubmitEntity.getPatientContact().getName());
        disease.setDuration(orderSubmitEntity.getPatientContact().getGender()
                .getValue());
        int fequency = 0;
        // getAge can throw ParseException; then frequency stays 0 and the form still opens.
        try {
            fequency = orderSubmitEntity.getPatientContact().getAge();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        disease.setFrequency(fequency);

        Intent intent = DiseaseSituationDetailActivity.createIntent(this, disease);
        startActivityForResult(intent, REQUEST_DISEASE_DETAIL);
    }

    private void openMyOrders() {
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // A saved disease form hides its button; this case returns without reaching
            // super.onActivityResult.
            case REQUEST_DISEASE_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    diseaseButton.setVisibility(View.GONE);
                }
                break;
            case REQUEST_APPOINTMENT_PAY_CHANNEL:
                // Only RESULT_OK marks the order paid; a cancelled pay channel leaves the pay
                // layout as it was.
                if (resultCode == Activity.RESULT_OK) {
                    onPaid(true);
                }
                // falls through to the default handling
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Confirm runs GoHomeClickListener and cancel runs DismissClickListener, each given this
     * activity.
     */
    private void confirmBackHome() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FinalOrderActivity.this);
        builder.setMessage("确定要返回首页吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new GoHomeClickListener(this));
        builder.setNegativeButton("取消",
                new DismissClickListener(this));
        builder.create().show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // The back key opens the go-home confirmation; super.onKeyUp is never called and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmBackHome();
        }

        return false;
    }

    private String getPhoneNumber() {
        return orderSubmitEntity.getPatientContact().getPhone();
    }

    /**
     * Pads minutes and seconds to two digits: 900 gives 15 and 0, so "15:00"; 65 gives "01:05".
     * Minutes are not capped at 59, so 3600 gives "60:00".
     */
    public static String formatCountdown(int countdownSeconds2) {
        int min = countdownSeconds2 / 60;
        String minutes = String.valueOf(min);
        if (min < 10) {
            minutes = "0" + String.valueOf(min);
        }

        int sec = countdownSeconds2 % 60;
        String seconds = String.valueOf(sec);
        if (sec < 10) {
            seconds = "0" + String.valueOf(sec);
        }

        return minutes + ":" + seconds;
    }

    private void setVisibleIfNotEmpty(ViewParent viewParent, String s) {
        // Hides the parent when s is null or empty and shows it otherwise; the parent must be a
        // View or the cast throws ClassCastException.
        if (s == null || "".equals(s)) {
            ((View) viewParent).setVisibility(View.GONE);
        } else {
            ((View) viewParent).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        stopped = false;

        // Once countdownSeconds is zero or less, coming back to the screen opens the timeout order
        // detail for this order and closes this screen instead of showing it again.
        if (countdownSeconds <= 0) {
            Intent intent = MyOrderDetailActivity.createTimeoutIntent(this,
                    submitOrderResult.getOrderId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels both so the countdown stops with the activity, then drops the references.
        countdownTask.cancel();
        timer.cancel();
        countdownTask = null;
        timer = null;
    }

}
