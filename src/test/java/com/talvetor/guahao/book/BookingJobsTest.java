/*
 * Drives the app's booking, order, payment and comment screens under Robolectric against a backend
 * started fresh for each test, then checks both what the screens show and what the backend has
 * stored for orders, shifts, comments and payments. Tests move between screens with next(), which
 * waits for the intent an activity starts and builds that activity, and with click() and
 * clickRow(), which find views by their visible text. Picker results are handed back by hand with
 * receiveResult(), since nothing returns them on its own. Several tests book directly through the
 * injected ServerApi with book(), then read and change backend records through backend.store() and
 * shift(); setUp must run first so that backend, app and api exist.
 */
package com.talvetor.guahao.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvetor.guahao.AddOrderCommentConfirmActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.FinalOrderActivity;
import com.talvetor.guahao.GuahaoActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.fragment.AppointmentConfirmFragment;
import com.talvetor.guahao.fragment.HomeAppointmentFragment;
import com.talvetor.guahao.me.MyOrderActivity;
import com.talvetor.guahao.me.MyOrderDetailActivity;
import com.talvetor.guahao.payment.QQPayResultActivity;
import com.talvetor.guahao.payment.cashier.CashierFactory;
import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.NameValues;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.talvetor.plat.changzhou.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import roboguice.RoboGuice;

/** BOOK: the booking chain, my appointments, pay and comments, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /**
     * Started anew in setUp; tests read its store and sometimes write to it directly, as with the
     * pay deadline below.
     */
    private BackendServer backend;
    private Application app;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Taken from the app's RoboGuice injector; tests log in through it before opening screens
        // that show a user's orders or patients.
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    /** BOOK-01, 02, 03, 07, 08, 09: from the home tile to the booked order, taking one place of the shift. */
    @Test
    public void bookFromHomeTileToBookedOrder() throws Exception {
        // Logging in first lets the order form list this user's patient.
        api.login("13900000601", "123456", "device-book");
        JSONObject shift = shift("60011");
        // Free places before booking, so the drop of exactly one can be checked afterwards.
        int places = shift.getInt("orderNum");
        // Follows the launch intent through two screens; index 1 is the second screen reached.
        List<Activity> shown = AppTestSupport.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()), 2);
        Activity home = shown.get(1);
        assertEquals(HomeActivity.class, home.getClass());
        click(home, "预约挂号");
        Activity hospitals = next(home);
        idleUntil(hospitals, "常州市第一人民医院");
        // Switching city must reload the hospital list, so the first city's hospital has to
        // disappear; the city is then switched back.
        chooseCity(hospitals, "常州预约挂号", "南京");
        idleUntil(hospitals, "南京市鼓楼医院");
        assertFalse(AppTestSupport.visibleTexts(hospitals).contains("常州市第一人民医院"));
        chooseCity(hospitals, "南京", "常州");
        clickRow(hospitals, "常州市第一人民医院");
        Activity doctorHome = pickEyeDoctor(next(hospitals));
        idleUntil(doctorHome, "挂号");
        click(doctorHome, "挂号");
        // dateOf(1) gives tomorrow's date in the same form the schedule rows show.
        clickRow(doctorHome, dateOf(1));
        Activity form = next(doctorHome);
        idleUntil(form, "就诊人：钱书");
        ((EditText) form.findViewById(R.id.form_text_value)).setText("20160501");
        form.findViewById(R.id.appointmentBtn).performClick();
        // The positive button of the "在线支付" dialog picks online payment, which is why the order
        // later reads as unpaid.
        AppTestSupport.waitForDialog("在线支付", 10000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity verify = next(form);
        // Waits until the backend has issued a check code for this mobile, so that a code exists
        // to type in.
        AppTestSupport.idleUntil("order SMS", 10000, () -> backend.lastCheckCode("13900000601") != null);
        ImageView imageCode = (ImageView) verify.findViewById(R.id.verify_phone_image_code_imageview);
        imageCode.performClick();
        // The image code view is tapped, and the wait lasts until it holds a drawable, before the
        // SMS code is filled in.
        AppTestSupport.idleUntil("image code", 10000, () -> imageCode.getDrawable() != null);
        ((EditText) verify.findViewById(R.id.verify_phone_validate_code)).setText(backend.lastCheckCode("13900000601"));
        click(verify, "提交");
        Activity booked = next(verify);

        assertEquals(FinalOrderActivity.class, booked.getClass());
        // The order number is taken from the screen and used as the key into the backend's orders.
        String orderNo = ((TextView) booked.findViewById(R.id.final_order_number)).getText().toString();
        JSONObject order = backend.store().get("orders", orderNo);
        assertEquals("unpaid", order.getString("state"));
        assertEquals("60201", order.getString("patientId"));
        assertTrue(AppTestSupport.visibleTexts(booked).contains("待支付"));
        // Booking takes one place from the shift; for example, 5 free places become 4.
        assertEquals(places - 1, shift("60011").getInt("orderNum"));
        assertTrue(booked.findViewById(R.id.left_time_to_pay_tv).isShown());

        // Paid through the pay channel screen: the order awaits the visit, with no pay countdown left.
        click(booked, "去支付");
        Intent pay = shadowOf(booked).getNextStartedActivity();
        assertEquals(AppointmentPayChannelActivity.class.getName(), pay.getComponent().getClassName());
        // The pay channel screen is never run; an OK result is handed back instead, and the order
        // screen must then reload its state.
        shadowOf(booked).receiveResult(pay, Activity.RESULT_OK, null);
        idleUntil(booked, "待就诊");
        // The list is joined into one string, so "需支付" is caught even as part of a longer text.
        assertFalse(AppTestSupport.visibleTexts(booked).toString().contains("需支付"));
        assertFalse(booked.findViewById(R.id.left_time_to_pay_tv).isShown());
    }

    /** BOOK-04: the booking wizard: area, hospital and department, each handed back by its picker, lead to the doctors. */
    @Test
    public void wizardLeadsFromHospitalToDoctors() throws Exception {
        Activity wizard = start(GuahaoActivity.createIntent(app));
        click(wizard, "请选择地区");
        Intent pick = shadowOf(wizard).getNextStartedActivity();
        // A copy of the picker intent is started, so the original stays unchanged as the key for
        // receiveResult below.
        Activity areas = start(new Intent(pick));
        clickRow(areas, "常州");
        shadowOf(wizard).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        idleUntil(wizard, "常州");

        // There is no click here: once an area is returned, the next intent the wizard has started
        // is taken to be the hospital picker.
        pick = shadowOf(wizard).getNextStartedActivity();
        Activity hospitals = AppTestSupport.startForResult(wizard, pick);
        clickRow(hospitals, "常州市第一人民医院");
        // Choosing a row must finish the picker; only then are its result code and intent handed
        // back.
        assertTrue(hospitals.isFinishing());
        shadowOf(wizard).receiveResult(pick, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        idleUntil(wizard, "常州市第一人民医院");

        pick = shadowOf(wizard).getNextStartedActivity();
        Activity departments = AppTestSupport.startForResult(wizard, pick);
        // The first row is a parent group; its child "眼科" is clicked after it.
        clickRow(departments, "五官科");
        clickRow(departments, "眼科");
        shadowOf(wizard).receiveResult(pick, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        idleUntil(wizard, "眼科");
        // Once the department is returned, the wizard itself starts the doctor list.
        Activity doctors = next(wizard);
        clickRow(doctors, "钱明远");
        // The doctor's page must receive the chosen doctor's id as its "expert_id" extra.
        assertEquals("60001", next(doctors).getIntent().getStringExtra("expert_id"));
    }

    /** BOOK-05: the booking home form shows the advert from the backend and opens the hospital picker. */
    @Test
    public void bookingHomeFormShowsAdvert() throws Exception {
        Activity home = start(new Intent(app, HomeActivity.class));
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .replace(R.id.homeTabContainer, new HomeAppointmentFragment()).commit();
        // The health link button counts as loaded only when it exists and is visible.
        AppTestSupport.idleUntil("advert", 15000, () -> home.findViewById(R.id.btnHealthLink) != null
                && home.findViewById(R.id.btnHealthLink).getVisibility() == View.VISIBLE);
        // Clears intents started while home was opening, so the next check reads only the one from
        // this click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btnHealthLink).performClick();
        // The advert must open the health guide path under the configured base URL.
        assertEquals(ServerConfig.baseUrl + "/h5/health/guide", shadowOf(home).getNextStartedActivity().getDataString());

        click(home, "请选择医院");
        assertEquals(HospListActivity.class, next(home).getClass());
    }

    /** BOOK-06: a chosen shift is confirmed with its fee, asked from the order form when the schedule has none. */
    @Test
    public void confirmShiftBeforeTheOrderForm() throws Exception {
        api.login("13900000601", "123456", "device-book");
        DoctorBriefEntity doctor = api.getDoctorHomePage("60001").toDoctorBrief();
        Department department = new Department("2005", "眼科");
        ShiftTable shift = shiftTable("60011");
        // With the schedule's price zeroed, the fee shown can't come from the shift, and the wait
        // below expects "20.00 元".
        shift.setPrice(0);
        FragmentActivity host = (FragmentActivity) start(DoctorHomeActivity.createIntent(doctor, department, 1));
        DialogFragment confirm = AppointmentConfirmFragment.newInstance(doctor, department, shift);
        confirm.show(host.getSupportFragmentManager(), "confirm");
        // The fee text appears once the fragment's view exists and its fee request has returned.
        AppTestSupport.idleUntil("fee", 15000, () -> confirm.getView() != null && "20.00 元".equals(
                ((TextView) confirm.getView().findViewById(R.id.init_order_fee)).getText().toString()));
        // Intents started while the host opened are dropped, so next() returns the screen opened
        // by the confirm button.
        shadowOf(host).clearNextStartedActivities();
        confirm.getView().findViewById(R.id.init_order_sure).performClick();

        Activity form = next(host);
        assertEquals(AppointmentInfoActivity.class, form.getClass());
        idleUntil(form, "就诊人：钱书");
    }

    /** BOOK-13: my appointments with their count badges, filtered by status, each with its shortcut. */
    @Test
    public void myAppointmentsByStatusWithCounts() throws Exception {
        // The same user books one online, unpaid order and one offline order; the screen must show
        // a shortcut for each.
        String unpaid = book("13900000603", "60204", "60011", true);
        String booked = book("13900000603", "60204", "60011", false);
        Activity orders = start(new Intent(app, MyOrderActivity.class));
        idleUntil(orders, "补发短信");
        assertTrue(AppTestSupport.visibleTexts(orders).containsAll(Arrays.asList("去支付", "分享就医经验")));
        // Each status badge, unpaid, waiting and to be shared, is expected to read exactly 1.
        assertEquals("1", ((TextView) orders.findViewById(R.id.dzf_num_btn)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.djy_num_btn)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.dfx_num_btn)).getText().toString());
        click(orders, "分享就医经验");
        AppTestSupport.idleUntil("visit question", 15000, () -> ShadowDialog.getLatestDialog() != null);
        // The question dialog lists its answers as rows, so the row helper is run on the dialog's
        // decor view.
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是，我已就诊");
        Activity comment = next(orders);
        // The comment screen gets the order as a serializable extra; this one is the user's order
        // already awaiting feedback.
        assertEquals("GH60000003", ((AppointmentOrder) comment.getIntent()
                .getSerializableExtra("com.talvetor.plat.changzhou.extra.ORDER_ENTITY")).getOrderNo());

        click(orders, "待支付");
        // Filtering to unpaid must drop the waiting order, and the "补发短信" shortcut with it.
        AppTestSupport.idleUntil("unpaid orders only", 15000,
                () -> !AppTestSupport.visibleTexts(orders).contains("补发短信"));
        click(orders, "去支付");
        Activity pay = next(orders);
        // The pay screen must get the unpaid order's number, not the other order's.
        assertEquals(unpaid, pay.getIntent().getStringExtra("com.talvetor.plat.changzhou.extra.PAY_ORDER_ID"));

        click(orders, "待就医");
        click(orders, "补发短信");
        idleUntil(orders, "补发短信");
        // After this single tap the test waits for the order's resendSMS counter in the store to
        // reach 2.
        AppTestSupport.idleUntil("SMS sent again", 15000,
                () -> backend.store().get("orders", booked).getInt("resendSMS") == 2);
    }

    /** BOOK-14: one appointment: its SMS sent again, then cancelled (its place goes back), then booked again. */
    @Test
    public void cancelAppointmentGivesItsPlaceBack() throws Exception {
        int places = shift("60011").getInt("orderNum");
        String orderNo = book("13900000601", "60201", "60011", false);
        // Booking takes a place, and cancelling below must give it back, restoring the count read
        // first.
        assertEquals(places - 1, shift("60011").getInt("orderNum"));
        Activity detail = start(MyOrderDetailActivity.createIntent(app, orderNo));
        idleUntil(detail, "待就医");
        click(detail, "补发短信");
        AppTestSupport.idleUntil("SMS sent again", 15000, () -> "重发信息成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.order_detail_cancel).performClick();
        // Cancelling asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(detail, "已取消");
        assertEquals("cancelled", backend.store().get("orders", orderNo).getString("state"));
        // The shift's free places are back to the count taken before booking.
        assertEquals(places, shift("60011").getInt("orderNum"));

        click(detail, "再次预约");
        // "再次预约" leads back to the doctor's page of the cancelled order.
        Activity doctorHome = next(detail);
        idleUntil(doctorHome, "钱明远");
    }

    /** BOOK-15: a visited appointment is commented with stars and text. */
    @Test
    public void commentVisitedAppointment() throws Exception {
        api.login("13900000602", "123456", "device-book");
        // This user's fixture order is already in the feedback state, so the comment button is
        // offered.
        Activity detail = start(MyOrderDetailActivity.createIntent(app, "GH60000001"));
        idleUntil(detail, "待反馈");
        click(detail, "评价");
        Activity confirm = next(detail);
        click(confirm, "已就诊");
        Activity comment = next(confirm);
        // All four rating bars get 4 stars; only the effect rating is checked in the store
        // afterwards.
        for (int id : new int[]{R.id.ratingWaitingTime, R.id.ratingDoctorAttitude, R.id.ratingtreatmentEffect, R.id.ratingGuideService}) {
            ((RatingBar) comment.findViewById(id)).setRating(4);
        }
        ((EditText) comment.findViewById(R.id.editContent)).setText("医生很耐心");
        click(comment, "提交");
        // The comment screen finishes only once the backend accepts the comment.
        AppTestSupport.idleUntil("comment sent", 15000, comment::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertEquals("commented", backend.store().get("orders", "GH60000001").getString("state"));
        // The stored comment is looked up by its order number.
        JSONObject stored = backend.store().find("orderComments", "orderNo", "GH60000001");
        assertEquals("医生很耐心", stored.getString("content"));
        assertEquals(4, stored.getInt("effect"));
    }

    /** BOOK-15: a missed visit is reported with its reason, which may not be left empty. */
    @Test
    public void reportMissedVisit() throws Exception {
        api.login("13900000602", "123456", "device-book");
        Activity confirm = start(AddOrderCommentConfirmActivity.createIntent(app, api.getAppointmentOrder("GH60000002")));
        click(confirm, "未就诊");
        Activity missed = next(confirm);
        // The first submit is made with the reason left empty and must be refused with a toast.
        click(missed, "提交");
        // A short idle lets the toast post before its text is read.
        AppTestSupport.idle(200);
        assertEquals("请填写未就诊的原因", ShadowToast.getTextOfLatestToast());
        ((EditText) missed.findViewById(R.id.editContent)).setText("临时出差");
        click(missed, "提交");
        AppTestSupport.idleUntil("reason sent", 15000, missed::isFinishing);

        assertEquals("missed", backend.store().get("orders", "GH60000002").getString("state"));
        // A missed visit is stored as a comment whose isVisit is 0.
        assertEquals(0, backend.store().find("orderComments", "orderNo", "GH60000002").getInt("isVisit"));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** A full shift can't be booked: the schedule says so, and the backend refuses once its last place is taken. */
    @Test
    public void fullShiftCannotBeBooked() throws Exception {
        api.login("13900000601", "123456", "device-book");
        DoctorBriefEntity doctor = api.getDoctorHomePage("60001").toDoctorBrief();
        Activity doctorHome = start(DoctorHomeActivity.createIntent(doctor, new Department("2005", "眼科"), 1));
        // The shift three days ahead is full in the schedule, so tapping it shows a toast and
        // opens no screen.
        clickRow(doctorHome, dateOf(3));
        assertEquals("当前排班不可预约", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(doctorHome).getNextStartedActivity());

        // Shift 60012 has one place left; this booking takes it, which turns the status to 3 and
        // makes the next booking fail.
        String last = book("13900000601", "60201", "60012", false);
        assertEquals(3, shift("60012").getInt("status"));
        assertRefused("约满", () -> book("13900000601", "60202", "60012", false));
        // Cancelling the last booking gives the place back: the count goes from 0 to 1 and the
        // status back to 4.
        api.cancelOrder(last);
        assertEquals(4, shift("60012").getInt("status"));
        assertEquals(1, shift("60012").getInt("orderNum"));
    }

    /** The order form refuses an empty or malformed required entry; the backend refuses a wrong SMS code. */
    @Test
    public void requiredEntryAndWrongSmsCodeAreRefused() throws Exception {
        api.login("13900000601", "123456", "device-book");
        Activity form = start(AppointmentInfoActivity.newIntent(shiftTable("60011"), new Department("2005", "眼科"),
                api.getDoctorHomePage("60001").toDoctorBrief()));
        idleUntil(form, "就诊人：钱书");
        // An empty card number is refused with a toast before any request is sent.
        form.findViewById(R.id.appointmentBtn).performClick();
        AppTestSupport.idle(200);
        assertEquals("就诊卡号不可以为空。", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.form_text_value)).setText("2016");
        form.findViewById(R.id.appointmentBtn).performClick();
        // A longer idle is used before reading the format toast.
        AppTestSupport.idle(1000);
        assertEquals("就诊卡号格式错误。", ShadowToast.getTextOfLatestToast());
        // Neither refusal may open another screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        int orders = backend.store().all("orders").size();
        // A real code is issued first, so the refusal below comes from the wrong code and not from
        // a missing one.
        api.sendOrderCheckCode("60201", "1001", "60011");
        assertRefused("验证码", () -> api.submitOrder(order("60201", "60011", true, "wrong")));
        // A refused submit must not store an order.
        assertEquals(orders, backend.store().all("orders").size());
    }

    /** Only a waiting order can be cancelled or have its SMS sent again (three times); an unpaid one expires after its pay time. */
    @Test
    public void cancelResendAndPayDeadlineRules() throws Exception {
        api.login("13900000602", "123456", "device-book");
        // The fixture order GH60000001 has already been commented on, so it can't be cancelled.
        assertRefused("不允许取消", () -> api.cancelOrder("GH60000001"));

        String booked = book("13900000601", "60201", "60011", false);
        // Three resends are allowed; the fourth is refused.
        for (int i = 0; i < 3; i++) api.resendOrderMessage(booked);
        assertRefused("次数已用完", () -> api.resendOrderMessage(booked));
        api.cancelOrder(booked);
        // A cancelled order can't be cancelled again.
        assertRefused("不允许取消", () -> api.cancelOrder(booked));

        int places = shift("60011").getInt("orderNum");
        String unpaid = book("13900000601", "60201", "60011", true);
        // The deadline is moved one millisecond into the past straight in the store, with no
        // waiting for real time.
        backend.store().get("orders", unpaid).put("payDeadline", System.currentTimeMillis() - 1);
        assertEquals("已过期", api.getAppointmentOrder(unpaid).getStatusName());
        // Reading the expired order leaves the free places where they were before this unpaid
        // booking, so expiry has given its place back.
        assertEquals(places, shift("60011").getInt("orderNum"));
        // An expired order gets no pay parameters.
        assertRefused("已支付或已失效", () -> api.getAlipayPayParam(unpaid));
    }

    /** A video or consult fee stays payable until the backend records the payment the app reports (ME-17). */
    @Test
    public void consultPayStateFollowsTheBackend() throws Exception {
        api.login("13900000601", "123456", "device-book");
        // The fee is stored in hundredths: 3000 becomes total_fee "30.00" in the Alipay parameters
        // below.
        backend.store().add("payments", new JSONObject().put("id", "3:V60000001").put("userId", "60101").put("fee", 3000));
        PaymentCashier cashier = CashierFactory.createCashier(app, 1);
        assertTrue(cashier.isPayable("V60000001"));
        assertTrue(((String) cashier.getPayParam("V60000001", "alipay")).contains("total_fee=\"30.00\""));

        // Once the app reports a result of 0 for this payment, the backend must record it, and the
        // fee stops being payable.
        PushManager.getInstance(app).reportPayResult("V60000001", cashier.getType(), 0);
        assertFalse(cashier.isPayable("V60000001"));
        assertRefused("已支付", () -> cashier.getPayParam("V60000001", "qqpay"));
    }

    /** BOOK-10, ME-17: an appointment is paid from its detail through the pay channel screen (Alipay paid by the test). */
    @Test
    public void payAppointmentThroughAlipay() throws Exception {
        String orderNo = book("13900000601", "60201", "60011", true);
        Activity detail = start(MyOrderDetailActivity.createIntent(app, orderNo));
        idleUntil(detail, "待支付");
        detail.findViewById(R.id.order_detail_pay).performClick();
        Activity pay = next(detail);
        // Waits for a text the pay screen shows only after loading its channels.
        idleUntil(pay, "微信支付挂号费立减1元");
        assertTrue(AppTestSupport.visibleTexts(pay).containsAll(Arrays.asList("支付宝", "微信支付", "QQ钱包")));
        ShadowAliPay.payPaid(pay, 15000);

        // The pay screen returns OK once payment is confirmed, and the store already shows the
        // order booked.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("booked", backend.store().get("orders", orderNo).getString("state"));
        // The detail started the pay screen for a result; that same intent is answered OK so the
        // detail reloads.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(detail, "待就医");
    }

    /** The Alipay stand-in answers unpaid: the order stays unpaid and the pay screen stays open. */
    @Test
    public void unpaidAlipayResultLeavesOrderUnpaid() throws Exception {
        String orderNo = book("13900000601", "60201", "60011", true);
        Activity pay = start(AppointmentPayChannelActivity.createIntent(app, "1001", orderNo, 2000, "钱明远"));
        click(pay, "支付宝");
        // A fixed idle, since nothing finishes here to wait on.
        AppTestSupport.idle(3000);

        assertFalse(pay.isFinishing());
        assertEquals("unpaid", backend.store().get("orders", orderNo).getString("state"));
        // The app reads status 1 for the order while the store keeps it unpaid.
        assertEquals(1, api.getAppointmentOrder(orderNo).getStatus());
    }

    /**
     * BOOK-11: paying in WeChat from the pay screen lands on the app's result screen unpaid (the
     * user cancels); a paid result handed back is reported and the backend records the payment.
     */
    @Test
    public void wechatPayResultIsReported() throws Exception {
        String orderNo = book("13900000601", "60201", "60011", true);
        Activity pay = start(AppointmentPayChannelActivity.createIntent(app, "1001", orderNo, 2000, "钱明远"));
        click(pay, "微信支付");
        // The WeChat route ends on the app's result screen, which shows a cancel toast and
        // finishes on its own.
        Activity cancelled = next(pay);
        assertEquals(WXPayEntryActivity.class, cancelled.getClass());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals("unpaid", backend.store().get("orders", orderNo).getString("state"));

        // A second result screen is started by hand to receive a paid response.
        WXPayEntryActivity entry = (WXPayEntryActivity) start(new Intent(app, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // extData carries the order kind and the order number, joined by a semicolon.
        resp.extData = "appointment;" + orderNo;
        entry.onResp(resp);
        // The result screen finishes once its report of the payment has been sent.
        AppTestSupport.idleUntil("report sent", 15000, entry::isFinishing);

        assertEquals("booked", backend.store().get("orders", orderNo).getString("state"));
        // The push manager's pay state for this appointment must read 1 after the report.
        assertEquals(1, PushManager.getInstance(app).getPayState(orderNo, "appointment"));
    }

    /** BOOK-12: QQ wallet returns its result URL to the app's result screen; a paid one is reported, a cancelled one is not. */
    @Test
    public void qqWalletResultIsReported() throws Exception {
        String cancelled = book("13900000601", "60201", "60011", true);
        Activity pay = start(AppointmentPayChannelActivity.createIntent(app, "1001", cancelled, 2000, "钱明远"));
        click(pay, "QQ钱包");
        // Tapping QQ wallet starts one screen, which then starts the app's result screen; hence
        // the two next() calls.
        Activity answered = next(next(pay));
        assertEquals(QQPayResultActivity.class, answered.getClass());
        assertTrue(answered.isFinishing());
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", backend.store().get("orders", cancelled).getString("state"));

        String paid = book("13900000601", "60201", "60011", true);
        // A paid order is reported from a built result URL, with no QQ wallet screen in between.
        Activity result = start(qqResult(paid, 0, "complete"));
        AppTestSupport.idleUntil("report sent", 15000, result::isFinishing);
        assertEquals("booked", backend.store().get("orders", paid).getString("state"));
    }

    /**
     * Builds the view intent a QQ wallet callback brings: a response JSON with ret and a nested
     * data block, whose inner data string carries the URL-encoded sp_data with the order number as
     * bill number and a fee of 2000. The intent names QQPayResultActivity explicitly, so start()
     * doesn't resolve it.
     */
    private Intent qqResult(String orderNo, int ret, String result) throws Exception {
        // sp_data is encoded once here and the whole response again below, so the order number
        // sits under two layers of URL encoding.
        String spData = URLEncoder.encode("attach=1001_guahao:" + orderNo + "&sp_billno=" + orderNo
                + "&total_fee=2000&transaction_id=QQ" + orderNo, "UTF-8");
        JSONObject data = new JSONObject().put("sp_data", spData).put("callback_url", "").put("pay_time", "")
                .put("transaction_id", "QQ" + orderNo).put("total_fee", "2000");
        // ret is set both at the top level and as the nested resultCode, so one value drives both.
        JSONObject response = new JSONObject().put("ret", ret)
                .put("data", new JSONObject().put("resultCode", ret).put("retmsg", "").put("data", data.toString()));
        return new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet1000000001://qwallet/pay?action=pay&result=" + result
                + "&response=" + URLEncoder.encode(response.toString(), "UTF-8")), app, QQPayResultActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** Picks 眼科 among the departments, then 钱明远 among its doctors; the doctor's page comes next. */
    private Activity pickEyeDoctor(Activity departments) throws Exception {
        // The first row is a parent group, whose child "眼科" appears after it is clicked.
        clickRow(departments, "五官科");
        clickRow(departments, "眼科");
        Activity doctors = next(departments);
        clickRow(doctors, "钱明远");
        return next(doctors);
    }

    /** Taps the city shown in the hospital list's title bar and picks another, handed back as Android does. */
    private void chooseCity(Activity hospitals, String shown, String city) throws Exception {
        // shown is the city text currently in the title bar; the city returned must then appear in
        // its place.
        click(hospitals, shown);
        Intent pick = shadowOf(hospitals).getNextStartedActivity();
        // The picker is started from a copy, so the original intent stays as the key for
        // receiveResult.
        Activity areas = start(new Intent(pick));
        clickRow(areas, city);
        shadowOf(hospitals).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        idleUntil(hospitals, city);
    }

    /** Books the shift for a patient of the user through the app's ServerApi, as the order screens do. */
    private String book(String mobile, String patientId, String shiftId, boolean online) throws Exception {
        // Logs in on each call, so successive bookings may belong to different users.
        api.login(mobile, "123456", "device-book");
        api.sendOrderCheckCode(patientId, "1001", shiftId);
        // The code is read by the patient's mobile from the store, not by the login mobile, since
        // the check code is looked up under the patient.
        String code = backend.lastCheckCode(backend.store().get("patients", patientId).getString("mobile"));
        // Returns the new order's id, the same number the order screens and the store use.
        return api.submitOrder(order(patientId, shiftId, online, code)).getOrderId();
    }

    /**
     * Builds the submit request for the fixed hospital 1001 and doctor 60001; setOrderId gets
     * "2005", the same value the tests use as the department id.
     */
    private static OrderSubmitEntity order(String patientId, String shiftId, boolean online, String code) {
        OrderSubmitEntity order = new OrderSubmitEntity();
        order.setHospitalId("1001");
        order.setOrderId("2005");
        order.setShiftId(shiftId);
        order.setDoctorId("60001");
        order.setVisitTypeCode("1");
        NameValues card = new NameValues();
        card.setName("medicalCardNo");
        // A card number that passes the form's format check.
        card.setValue("20160501");
        order.setFormValues(Collections.singletonList(card));
        ContactEntity patient = new ContactEntity();
        patient.setId(patientId);
        order.setPatient(patient);
        // true makes an unpaid order awaiting online payment; false makes a booked one waiting for
        // the visit.
        order.setOnlinePayment(online);
        order.setCheckCode(code);
        return order;
    }

    /**
     * Finds the shift with the given id among the doctor's shifts returned by the ServerApi,
     * failing the test if there is none.
     */
    private ShiftTable shiftTable(String id) throws Exception {
        for (ShiftTable shift : api.getShiftTables("1001", "2005", "60001", 0, 180)) {
            if (id.equals(shift.getShiftId())) return shift;
        }
        throw new AssertionError("no shift " + id);
    }

    /**
     * Unlike Runnable, lets the lambdas passed in throw checked exceptions.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only if the call throws OperationFailedException whose message contains reason; the
     * AssertionError thrown by fail() is not caught here, and any other exception reaches the
     * test.
     */
    private static void assertRefused(String reason, Call call) throws Exception {
        try {
            call.run();
            fail("not refused: " + reason);
        } catch (OperationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    /**
     * Scans each doctor's shifts array in the backend store for the id; tests call it again after
     * every change instead of keeping the result.
     */
    private JSONObject shift(String id) throws Exception {
        for (JSONObject doctor : backend.store().all("doctors")) {
            for (int i = 0; i < doctor.getJSONArray("shifts").length(); i++) {
                if (id.equals(doctor.getJSONArray("shifts").getJSONObject(i).getString("id"))) {
                    return doctor.getJSONArray("shifts").getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no shift " + id);
    }

    /**
     * LocalDate.toString gives ISO form, e.g. today plus one day as year-month-day; the result
     * changes with the current date.
     */
    private static String dateOf(int day) {
        return java.time.LocalDate.now().plusDays(day).toString();
    }

    /** Starts the screen of the intent (resolving an action as Android would). */
    private Activity start(Intent intent) throws Exception {
        // An intent with no component is resolved through the package manager, and the class it
        // finds is written back into this same intent.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen for " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The screen the activity starts next. */
    private Activity next(Activity activity) throws Exception {
        // A one-element array carries the intent out of the lambda, which can't assign a local
        // variable.
        Intent[] started = new Intent[1];
        AppTestSupport.idleUntil("a screen after " + activity.getClass().getSimpleName(), 15000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Activity shown = start(started[0]);
        // A short idle after starting lets the new screen post its first work.
        AppTestSupport.idle(300);
        return shown;
    }

    /**
     * Waits up to 15 seconds for a visible text equal to the given one; it must match a whole
     * text, not part of one.
     */
    private static void idleUntil(Activity activity, String text) throws Exception {
        AppTestSupport.idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), 15000,
                () -> AppTestSupport.visibleTexts(activity).contains(text));
    }

    /** Clicks the view showing the text, or the nearest clickable view around it. */
    private static void click(Activity activity, String text) throws Exception {
        // Waits for the text first, so find() normally has a visible view to return.
        idleUntil(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text view until a view with a click listener is reached, or stops at the
        // top view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.idle(200);
    }

    private static View find(View view, String text) {
        // GONE and INVISIBLE subtrees are skipped, so hidden views never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickRow(Activity activity, String text) throws Exception {
        // Searches the activity's whole window.
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the row of a list on screen whose texts include the given one. */
    private static void clickRow(View root, String text) throws Exception {
        // One-element arrays carry the matched list and row position out of the waiting lambda.
        AdapterView<?>[] hit = new AdapterView<?>[1];
        int[] position = new int[1];
        AppTestSupport.idleUntil("a row \"" + text + "\"", 15000, () -> {
            for (AdapterView<?> list : lists(root, new ArrayList<AdapterView<?>>())) {
                // Lists with no adapter are skipped; each adapter position is checked, not only
                // the rows on screen.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    List<String> texts = new ArrayList<String>();
                    // A fresh row view is built for each position so its texts can be read.
                    texts(list.getAdapter().getView(i, null, list), texts);
                    // Matches on the joined row texts, so part of a text is enough, unlike the
                    // exact match in idleUntil.
                    if (texts.toString().contains(text)) {
                        hit[0] = list;
                        position[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        // The item click is made with a freshly built row view and the adapter's item id for that
        // position.
        hit[0].performItemClick(hit[0].getAdapter().getView(position[0], null, hit[0]), position[0],
                hit[0].getAdapter().getItemId(position[0]));
        AppTestSupport.idle(200);
    }

    private static List<AdapterView<?>> lists(View view, List<AdapterView<?>> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        // AdapterViews are collected but not searched inside, since their rows are read through
        // the adapter instead.
        if (view instanceof AdapterView) found.add((AdapterView<?>) view);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void texts(View view, List<String> texts) {
        // Tolerates a null row view from an adapter.
        if (view == null) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
