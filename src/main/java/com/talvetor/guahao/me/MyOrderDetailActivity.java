/*
 * Shows the details of one appointment order and the actions allowed for its state. An intent
 * carries only the order number. onCreate then either fetches the order with LoadOrderTask or
 * restores it from the saved state, and showOrder fills the rows and picks which action buttons to
 * show. Clicks are ignored until mDetailOrder is set. Paying or commenting starts a child screen;
 * a RESULT_OK from it sets this activity's own result and fetches the order again. The isTimeOut
 * extra decides whether leaving by the home or back key first asks for confirmation through a
 * dialog.
 */
package com.talvetor.guahao.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.AddOrderCommentConfirmActivity;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.Timer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The InjectView fields are filled in by RoboGuice as part of super.onCreate, so onCreate only
 * touches them after calling super.
 */
@ContentView(R.layout.gh_activity_order_detail)
public class MyOrderDetailActivity extends GuahaoMainActivity implements View.OnClickListener {

    /**
     * Request code for the comment screen opened by startComment; onActivityResult reloads the
     * order when that screen returns RESULT_OK.
     */
    private static final int REQUEST_RE_APPOINT = 0x1;

    @InjectView(R.id.order_detail_comment)
    private Button commentButton;

    @InjectView(R.id.order_detail_reg_again)
    private Button regAgainButton;

    @InjectView(R.id.order_detail_pay)
    private Button payButton;
    @InjectView(R.id.order_detail_pay_ll)
    private View payLayout;
    @InjectView(R.id.replacement_SMS)
    TextView smsButton;

    @InjectView(R.id.order_detail_action_container)
    private View actionContainer;

    @InjectView(R.id.left_time_to_pay)
    private TextView leftTimeToPayView;

    /**
     * Only the order number travels in the intent, wrapped in an OrderEntity under "data", which
     * onCreate reads back; isTimeOut false lets the home and back keys close the screen without a
     * dialog.
     */
    public static Intent createIntent(Context context, String orderNo) {
        Intent intent = new IntentBuilder(context, MyOrderDetailActivity.class).getIntent();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderNo(orderNo);
        intent.putExtra("data", orderEntity);
        intent.putExtra("isTimeOut", false);
        return intent;
    }


    /**
     * isTimeOut 为 true 时，返回时先弹出返回首页的确认框。
     *
     * @param context
     * @param orderNo
     * @return
     */
    public static Intent createTimeoutIntent(Context context, String orderNo) {
        Intent intent = new IntentBuilder(context, MyOrderDetailActivity.class).getIntent();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderNo(orderNo);
        intent.putExtra("data", orderEntity);
        intent.putExtra("isTimeOut", true);
        return intent;
    }

    /**
     * Only the order number of the passed order is used, so the rest of the order is fetched again
     * when the screen starts.
     */
    public static Intent createIntent(Context context, AppointmentOrder order) {
        return createIntent(context, order.getOrderNo());
    }

    @InjectView(R.id.final_order_number)
    private TextView orderNumberView;
    @InjectView(R.id.final_order_hosp_name)
    private TextView hospNameView;
    @InjectView(R.id.final_order_reg_time)
    private TextView regTimeView;
    @InjectView(R.id.final_order_dept_name)
    private TextView deptNameView;
    @InjectView(R.id.final_order_doct_name)
    private TextView doctNameView;
    @InjectView(R.id.final_order_clinic_type)
    private TextView clinicTypeView;
    @InjectView(R.id.final_order_fee)
    private TextView feeView;//费用
    @InjectView(R.id.topay_num)
    private TextView topayNumView;
    @InjectView(R.id.final_order_pay_type)
    private TextView payTypeView;
    @InjectView(R.id.final_order_fee_layout)
    private View feeLayout;
    @InjectView(R.id.final_order_take_time)
    private TextView takeTimeView;
    @InjectView(R.id.final_order_get_order_destination)
    private TextView getOrderDestinationView;
    @InjectView(R.id.final_order_take_destination)
    private TextView takeDestinationView;
    @InjectView(R.id.final_order_take_people_name)
    private TextView takePeopleNameView;
    @InjectView(R.id.final_order_phone)
    private TextView phoneView;
    @InjectView(R.id.final_order_people_id)
    private TextView peopleIdView;
    @InjectView(R.id.final_order_visit_type)
    private TextView visitTypeView;
    @InjectView(R.id.final_order_status)
    private TextView statusView;
    @InjectView(R.id.hospOrderNo)
    private TextView hospOrderNoView;
    @InjectView(R.id.visit_card_no)
    private TextView visitCardNoView;

    @Inject
    ServerApi mStub;

    private Timer timer;

    /**
     * Action bar entry that opens the cancel sheet; showOrder makes it visible only for the "待支付"
     * and "待就医" statuses, and onClick repeats that status check.
     */
    View nextStepView;

    /**
     * Holds the order number from the launching intent; notifyOrderChanged uses it to reload after
     * a payment.
     */
    OrderEntity orderEntity;

    /**
     * Null until showOrder runs, and onClick ignores every click while it is null; it is written
     * into the saved state so a recreated screen can skip the fetch.
     */
    AppointmentOrder mDetailOrder;

    /**
     * 跳转到订单支付方式界面的标识
     */
    private static final int REQUEST_PAYMENT_METHOD_CODE = 255 * 255;

    @InjectView(R.id.final_order_paytype_layout)
    private LinearLayout payTypeLayout;

    /**
     * The intent extra must be read into orderEntity before loadOrder, which takes the order
     * number from it; clearOrderNotices runs on every create, restores included.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regAgainButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        View layout = getLayoutInflater().inflate(R.layout.gh_actionbar_order_detail, null);
        ((TextView) layout.findViewById(R.id.actionbar_title_layout)).setText("预约单详情");
        com.actionbarsherlock.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setCustomView(layout);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        // The label is underlined through HTML so it looks like a link rather than a button.
        smsButton.setText(Html.fromHtml("<u>补发短信</u>"));
        smsButton.setOnClickListener(this);
        orderEntity = (OrderEntity) this.getIntent().getSerializableExtra("data");
        nextStepView = findViewById(R.id.actionbar_next_step);
        loadOrder(savedInstanceState);
        clearOrderNotices();
    }

    private void loadOrder(Bundle savedInstanceState) {
        // A fresh start, or a restore without a saved "mDetailOrder", fetches the order. Otherwise
        // the saved order goes straight to showOrder.
        if (null == savedInstanceState || null == savedInstanceState.getSerializable("mDetailOrder")) {
            new LoadOrderTask(this, this, orderEntity.getOrderNo()).execute();
        } else {
            showOrder((AppointmentOrder) savedInstanceState.getSerializable("mDetailOrder"));
        }
    }

    /**
     * Shows a fetched or restored order. Each value is written to its view, and setParentVisible
     * hides the whole row when the value is null or empty. updateActionButtons runs near the end
     * because it reads the status from mDetailOrder, which is assigned first.
     */
    void showOrder(AppointmentOrder ao) {
        mDetailOrder = ao;
        String statusName = ao.getStatusName();
        // Nothing here hides the countdown or the next-step entry for other statuses, so they keep
        // whatever state the layout gives them.
        if ("待支付".equals(statusName) || "待就医".equals(statusName)) {
            leftTimeToPayView.setText(formatMinutes(mDetailOrder.getLeftPayMinutes()));
            nextStepView.setVisibility(View.VISIBLE);
        }
        // A resend count of zero hides the SMS link in every status; otherwise it shows only while
        // the status is "待就医". For example, a count of 2 with status "待支付" leaves it hidden.
        if (mDetailOrder != null && mDetailOrder.getSmsResendCount() == 0) {
            smsButton.setVisibility(View.GONE);
        } else if ("待就医".equals(statusName)) {
            smsButton.setVisibility(View.VISIBLE);
        } else {
            smsButton.setVisibility(View.GONE);
        }

        orderNumberView.setText(ao.getOrderNo());
        setParentVisible(orderNumberView.getParent(), ao.getOrderNo());

        hospNameView.setText(ao.getHospName());
        setParentVisible(hospNameView.getParent(), ao.getHospName());

        regTimeView.setText(ao.getRegTime());
        setParentVisible(regTimeView.getParent(), ao.getRegTime());

        deptNameView.setText(ao.getDeptName());
        setParentVisible(deptNameView.getParent(), ao.getDeptName());

        doctNameView.setText(ao.getDoctName());
        setParentVisible(doctNameView.getParent(), ao.getDoctName());

        clinicTypeView.setText(ao.getClinicType());
        setParentVisible(clinicTypeView.getParent(), ao.getClinicType());

        // A fee of zero hides the fee row and left-aligns the pay-type row. Any other fee fills
        // both the fee view and the to-pay view, the latter with "元" appended.
        if (mDetailOrder.getFee() == 0) {
            feeLayout.setVisibility(View.GONE);
            payTypeLayout.setGravity(Gravity.LEFT);
        } else {
            feeLayout.setVisibility(View.VISIBLE);
            payTypeLayout.setGravity(Gravity.RIGHT);
            feeView.setText("￥" + FormatUtils.formatMoney(ao.getFee()));
            topayNumView.setText("￥" + FormatUtils.formatMoney(ao.getFee()) + "元");
            setParentVisible(feeView.getParent(), FormatUtils.formatMoney(ao.getFee()));
        }

        if (ao.isOnlinePay()) {
            payTypeView.setText(R.string.appointment_info_choose_paytype_online);
        } else {
            payTypeView.setText(R.string.appointment_info_choose_paytype_underline);
        }

        takeTimeView.setText(FormatUtils.formatDate(ao.getClinicDate()) + "  " + ao.getClinicPeriod());
        // This row's visibility is judged on the clinic_date_fmt string built from the date, not
        // on the text shown, which also includes the clinic period.
        setParentVisible(takeTimeView.getParent(),
                getString(R.string.clinic_date_fmt, FormatUtils.formatDate(ao.getClinicDate())));

        getOrderDestinationView.setText(ao.getPickupDestination());
        setParentVisible(getOrderDestinationView.getParent(), ao.getPickupDestination());

        takeDestinationView.setText(ao.getTakeDestination());
        setParentVisible(takeDestinationView.getParent(), ao.getTakeDestination());

        takePeopleNameView.setText(ao.getPatientName());
        setParentVisible(takePeopleNameView.getParent(), ao.getPatientName());

        // The same masked value is passed to setParentVisible, so the row hides only when masking
        // yields null or an empty string.
        phoneView.setText(FormatUtils.maskMiddle(ao.getPhone(), 3, 3));
        setParentVisible(phoneView.getParent(), FormatUtils.maskMiddle(ao.getPhone(), 3, 3));

        peopleIdView.setText(FormatUtils.maskMiddle(ao.getIdCardNo(), 4, 4));
        setParentVisible(peopleIdView.getParent(), FormatUtils.maskMiddle(ao.getIdCardNo(), 4, 4));

        visitTypeView.setText(ao.getVisitType());
        setParentVisible(visitTypeView.getParent(), ao.getVisitType());

        statusView.setText(statusName);
        setParentVisible(statusView.getParent(), ao.getStatusName());

        hospOrderNoView.setText(ao.getHospOrderNo());
        setParentVisible(hospOrderNoView.getParent(), ao.getHospOrderNo());

        visitCardNoView.setText(ao.getVisitCardNo());
        setParentVisible(visitCardNoView.getParent(), ao.getVisitCardNo());

        updateActionButtons();
        ViewUtil.setVisible(findViewById(R.id.container), false);

    }


    /**
     * Saving the order lets loadOrder show it directly after recreation; if no order has loaded
     * yet, the null entry makes loadOrder fetch it again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mDetailOrder", mDetailOrder);
        super.onSaveInstanceState(outState);
    }

    private void clearOrderNotices() {
        PushManager pushManager = PushManager.getInstance(this);
        new ClearNoticeTask(this, this, pushManager).execute();
    }

    /**
     * Returns true for every item, but only the home item does anything: it closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }

        return true;
    }


    /**
     * The hospital entity is built on every click because the hospital and department cases both
     * need it. An unknown view id returns without doing anything.
     */
    @Override
    public void onClick(View v) {
        if (null != mDetailOrder) {
            HospitalBriefEntity hospitalBriefEntity = new HospitalBriefEntity();
            hospitalBriefEntity.setHospName(mDetailOrder.getHospName());
            hospitalBriefEntity.setHospId(mDetailOrder.getHospId());
            hospitalBriefEntity.setHospDescription(mDetailOrder.getHospDescription());
            switch (v.getId()) {
                case R.id.actionbar_home_btn: {
                    // When the screen was opened through createTimeoutIntent, home asks for
                    // confirmation instead of closing, as the back key does in onKeyUp.
                    if (getIntent().getBooleanExtra("isTimeOut", false)) {
                        showBackHomeDialog();
                    } else {
                        finish();
                    }
                }
                break;
                case R.id.actionbar_next_step: {
                    if (mDetailOrder.getStatusName().equals("待支付") || mDetailOrder
                            .getStatusName()
                            .equals("待就医")) {
                        //取消订单
                        showCancelActionSheet();
                    }
                }
                break;
                case R.id.order_detail_comment:
                    startComment();
                    break;
                case R.id.order_detail_reg_again:
                    // A return visit may be booked only when the numeric status is 4 or 10; any
                    // other status shows a toast instead.
                    if (mDetailOrder.getStatus() == 4 || mDetailOrder.getStatus() == 10) {
                        openDoctorHome();
                    } else {
                        ToastUtils.showToast(this, "当前订单状态不允许复诊预约");
                    }
                    break;
                case R.id.order_detail_pay:
                    //去支付
                    payOrder();
                    break;
                case R.id.order_detail_cancel:
                    // Cancelling is offered only for status 1 or 2; any other status shows a
                    // toast.
                    if (mDetailOrder.getStatus() == 0x01 || mDetailOrder.getStatus() == 0x02) {
                        showCancelConfirmDialog();
                    } else {
                        ToastUtils.showToast(this, "当前订单状态不允许取消操作");
                    }
                    break;
                case R.id.replacement_SMS:
                    // The button is updated right away, without waiting for the task's result.
                    // With a non-zero count it is greyed out and disabled, and nothing in this
                    // class enables it again.
                    new ResendSmsTask(this, this, mDetailOrder.getOrderNo()).execute();
                    if (mDetailOrder != null && mDetailOrder.getSmsResendCount() == 0) {
                        smsButton.setVisibility(View.GONE);
                    } else {
                        smsButton.setVisibility(View.VISIBLE);
                        smsButton.setTextColor(getResources().getColor(R.color.light_gray));
                        smsButton.setEnabled(false);
                    }
                    break;
                case R.id.final_order_hosp_name_layout:
                    startActivity(HospitalHomeActivity.createIntent(this, hospitalBriefEntity.getHospId()));
                    break;
                case R.id.final_order_doct_name_layout:
                    DoctorBriefEntity doctorBriefEntity = new DoctorBriefEntity();
                    doctorBriefEntity.setRating(mDetailOrder.getHospId());
                    doctorBriefEntity.setDoctorName(mDetailOrder.getDoctId());
                    doctorBriefEntity.setHospital(mDetailOrder.getDoctName());
                    startActivity(DoctorHomeActivity.createIntentWithSchedule(doctorBriefEntity, 0));
                    break;
                case R.id.final_order_dept_name_layout:
                    Department department = new Department();
                    department.setDeptId(mDetailOrder.getDeptId());
                    department.setDeptName(mDetailOrder.getDeptName());
                    startActivity(DoctListActivity.createIntent(hospitalBriefEntity, department));
                    break;
                default:
                    return;
            }
        }

    }

    /**
     * Confirming hands off to CancelOrderClickListener; the negative button only dismisses the
     * dialog.
     */
    public void showCancelConfirmDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("订单取消次数超过上限，当月无法继续预约");
        builder.setTitle("确定取消订单？");
        builder.setPositiveButton("确认", new CancelOrderClickListener(this));
        builder.setNegativeButton("取消", new DismissDialogClickListener(this));
        builder.create().show();

    }


    /**
     * Copies the doctor, department and hospital fields of the order into a DoctorBriefEntity and
     * a Department, then opens the doctor's home page with both.
     */
    private void openDoctorHome() {
        //根据订单中的医生、科室信息打开医生主页
        DoctorBriefEntity doctorBriefEntity = new DoctorBriefEntity();
        doctorBriefEntity.setDoctorName(mDetailOrder.getDoctId());
        doctorBriefEntity.setHospital(mDetailOrder.getDoctName());
        doctorBriefEntity.setAvatar(mDetailOrder.getDoctSkill());
        doctorBriefEntity.setFee(mDetailOrder.getDoctPhoto());
        doctorBriefEntity.setDepartment(mDetailOrder.getDoctTitle());
        doctorBriefEntity.setSpecialty(mDetailOrder.getDeptId());
        doctorBriefEntity.setLevel(mDetailOrder.getDeptName());
        doctorBriefEntity.setRating(mDetailOrder.getHospId());
        doctorBriefEntity.setScore(mDetailOrder.getHospName());
        Department department = new Department();
        department.setDeptId(mDetailOrder.getDeptId());
        department.setDeptName(mDetailOrder.getDeptName());
        startActivity(DoctorHomeActivity.createIntent(doctorBriefEntity, department, 0));

    }

    /**
     * Sets the pay, return-visit and comment controls by numeric status; status 1 also refreshes
     * the pay countdown. An unlisted status only calls setVisible(actionContainer, true) and
     * returns, skipping the check below.
     */
    private void updateActionButtons() {
        switch (mDetailOrder.getStatus()) {
            case 1:
                leftTimeToPayView.setText(formatMinutes(mDetailOrder.getLeftPayMinutes()));
                ViewUtil.setVisible(payLayout, false);
                ViewUtil.setVisible(regAgainButton, true);
                ViewUtil.setVisible(commentButton, true);
                break;
            case 2:
                ViewUtil.setVisible(payLayout, true);
                ViewUtil.setVisible(regAgainButton, true);
                ViewUtil.setVisible(commentButton, true);
                break;
            case 3:
                ViewUtil.setVisible(payLayout, true);
                ViewUtil.setVisible(regAgainButton, true);
                ViewUtil.setVisible(commentButton, false);
                break;
            case 4:
                ViewUtil.setVisible(payLayout, true);
                ViewUtil.setVisible(regAgainButton, false);
                ViewUtil.setVisible(commentButton, true);
                break;
            case 10:
                ViewUtil.setVisible(payLayout, true);
                ViewUtil.setVisible(regAgainButton, false);
                ViewUtil.setVisible(commentButton, true);
                break;
            default:
                ViewUtil.setVisible(actionContainer, true);
                return;
        }

        // The container's flag depends on all three controls at once: true only if each is GONE
        // after the switch, false if any one is not.
        if (commentButton.getVisibility() == View.GONE
                && regAgainButton.getVisibility() == View.GONE
                && payLayout.getVisibility() == View.GONE) {
            ViewUtil.setVisible(actionContainer, true);
        } else {
            ViewUtil.setVisible(actionContainer, false);
        }
    }

    /**
     * The pay-channel screen gets the hospital, order number, fee and doctor name; its RESULT_OK
     * comes back under REQUEST_PAYMENT_METHOD_CODE and triggers notifyOrderChanged(true).
     */
    private void payOrder() {
        startActivityForResult(
                AppointmentPayChannelActivity.createIntent(this, mDetailOrder.getHospId(),
                        mDetailOrder.getOrderNo(), mDetailOrder.getFee(), mDetailOrder.getDoctName()),
                REQUEST_PAYMENT_METHOD_CODE);
    }

    /**
     * With merge false nothing happens. With true, the caller receives RESULT_OK with the order
     * number under the ORDER_ID extra, and the order is fetched again so the shown status follows
     * the payment.
     */
    private void notifyOrderChanged(boolean merge) {
        if (merge) {
            setResult(RESULT_OK, new Intent().putExtra("com.talvetor.plat.changzhou.extra.ORDER_ID",
                    orderEntity
                            .getOrderNo()));
            new LoadOrderTask(this, this, orderEntity.getOrderNo()).execute();
        }
    }

    /**
     * Only RESULT_OK from the two known request codes has an effect; other codes and results are
     * passed to super and otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RE_APPOINT:
                if (resultCode == RESULT_OK) {
                    // The number comes from the loaded order here, while the payment path uses
                    // orderEntity; both refer to the order this screen was opened for.
                    String orderId = mDetailOrder.getOrderNo();
                    setResult(RESULT_OK, new Intent().putExtra("com.talvetor.plat.changzhou.extra.ORDER_ID",
                            orderId));
                    new LoadOrderTask(this, this, orderId).execute();
                }
                break;
            case REQUEST_PAYMENT_METHOD_CODE:
                if (resultCode == RESULT_OK) {
                    notifyOrderChanged(true);
                }
                break;
        }
    }

    /**
     * 设置父节点是否显示。
     *
     * @param value
     */
    private void setParentVisible(ViewParent parent, String value) {
        // The parent must be a View, since it is cast directly; a null or empty value hides it,
        // and any other value shows it.
        if (value == null || "".equals(value)) {
            ((View) parent).setVisibility(View.GONE);
        } else {
            ((View) parent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把分钟数格式化为 HH:mm。
     */
    public static String formatMinutes(int minutes) {
        //计算小时数
        int hours = minutes / 60;
        String h = String.valueOf(hours);
        if (hours < 10) {
            h = "0" + h;
        }
        String m = String.valueOf(minutes % 60);
        int tempM = minutes % 60;
        if (tempM < 10) {
            m = "0" + m;
        }
        return h + ":" + m;
    }

    /**
     * Stops the timer, if one was created, when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The item listener receives popWin so that it can act on the same popup it belongs to.
     */
    private void showCancelActionSheet() {
        String[] items = new String[]{"取消订单", "取消"};
        DetailPopMenuAdapter menuAdapter = new DetailPopMenuAdapter(this, items);
        final PopupListWindow popWin = new PopupListWindow(this, menuAdapter);
        popWin.getListView().setOnItemClickListener(new DetailPopMenuItemClickListener(this, popWin));
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the comment screen off the back stack once the user leaves
     * it; its result still arrives under REQUEST_RE_APPOINT.
     */
    private void startComment() {
        Intent intent = AddOrderCommentConfirmActivity.createIntent(this, mDetailOrder);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_RE_APPOINT);
    }

    /**
     * For back on a timeout screen, super.onKeyUp is skipped. That is where Activity runs its
     * default back handling, so the screen stays open while the dialog is shown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("isTimeOut", false)) {
            showBackHomeDialog();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 显示返回首页的对话框。
     */
    private void showBackHomeDialog() {
        // Confirming goes to GoHomeClickListener; cancelling only dismisses the dialog and leaves
        // the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要返回首页吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new GoHomeClickListener(this));
        builder.setNegativeButton("取消", new DialogDismissListener(this));
        builder.create().show();
    }
}
