/*
 * Drives the video-consult screens and ServerApi calls against the backend replacement, with one
 * patient account logged in before each test. Screens are built with Robolectric and checked
 * through their visible texts, the intents they start, and the records the backend keeps under
 * videoconsults. Helpers set up the preconditions: apply submits and pays for a slot, and
 * applyAndInvite then has the doctor side invite. connectPush lets pushes arrive, and next and
 * startedByApp wait for a started activity and build it, so each step of a flow runs in order.
 * Asynchronous work is awaited with idleUntil, bounded by a time in milliseconds.
 */
package com.talvetor.guahao.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.doctor.ConsultResult;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.me.FeedbackActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.videoconsult.VideoConsultEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleActivity;
import com.talvetor.plat.changzhou.R;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.VideoApi;
import roboguice.RoboGuice;

/** VIDEO-01 to 08: my video consults, an order, the call and the conference, rating, schedule, invites. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Kept so tests can read the backend's stored records and drive its doctor side.
     */
    private BackendServer backend;
    /**
     * Shared by the tests and helpers; a later login on it switches the account that every
     * following call uses.
     */
    private ServerApi api;

    @Before
    public void logIn() throws Exception {
        backend = AppTestSupport.startBackend();
        api = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
        api.login("13815000001", "123456", "phone-video");
        // Static, so it is reset here before each test rather than left as an earlier test set it.
        LockActivity.isVideoActive = false;
    }

    /** VIDEO-01: the video tab lists my consults with their status; a tap opens the order. */
    @Test
    public void myVideoConsultsListAndOpen() throws Exception {
        Activity screen = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        // tag_right switches the consult list to its video tab, whose rows arrive later.
        screen.findViewById(R.id.tag_right).performClick();
        // The list view may not exist until the tab is built, hence the null check before counting
        // rows.
        AppTestSupport.idleUntil("video consults", 20000, () -> screen.findViewById(R.id.listView) != null
                && ((ListView) screen.findViewById(R.id.listView)).getCount() >= 2);
        ListView list = screen.findViewById(R.id.listView);
        // Scans from row 0 for consult 15002 with no bound, so the loop relies on that consult
        // being in the list.
        int row = 0;
        while (((VideoConsultEntity) list.getItemAtPosition(row)).getConsultId() != 15002) row++;
        list.setSelection(row);
        // setSelection brings the row on screen; the short idle lets layout run so its texts count
        // as visible.
        AppTestSupport.idle(200);
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(Arrays.asList("王建国 医生", "待视频", "周晓梅")));

        // A null view, with the position and the id both set to the row index.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order id travels as a long extra; 0 comes back if it is missing.
        assertEquals(15002L, next.getLongExtra("VideoConsultOrderDetailActivity.orderid", 0));
    }

    /** VIDEO-02: a waiting order shows its doctor and the people before me, is marked read, and leads to feedback. */
    @Test
    public void orderShowsQueueAndLeadsToFeedback() throws Exception {
        Activity detail = Robolectric.buildActivity(VideoOrderDetailActivity.class,
                VideoOrderDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 15002)).setup().get();
        // Waits for the queue line, which for this order shows one person ahead.
        AppTestSupport.idleUntil("queue", 20000, () -> AppTestSupport.visibleTexts(detail).contains("您前面还有1人"));
        List<String> texts = AppTestSupport.visibleTexts(detail);
        assertTrue(texts.containsAll(Arrays.asList("王建国", "心血管内科", "夜间心慌、胸闷一周", "SP2016050115002")));
        // The patient's age is the ID card's (320402199005201224).
        assertTrue(texts.toString(), texts.contains("患者信息：周晓梅 女 " + Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears() + "岁"));
        // No enter-video button while the consult is still waiting.
        assertFalse(texts.contains("进入视频"));
        // Opening the detail has set patientRead to 1 on the backend's record.
        assertEquals(1, backend.store().get("videoconsults", "15002").optInt("patientRead"));

        detail.findViewById(R.id.actionbar_next_step).performClick();
        // The next-step button opens a dialog whose list is the menu; item 0 leads to feedback.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        menu.performItemClick(null, 0, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** VIDEO-03: the doctor's call rings on the lock screen; agreeing waits in the room and joins the meeting. */
    @Test
    public void answeredCallJoinsTheConference() throws Exception {
        // Doctor 3002, slot 15105: a fresh paid consult that the doctor side has already started
        // and sent an invite for.
        long id = applyAndInvite("3002", 15105);
        // On wifi, agreeing goes straight on; on a mobile network a confirmation dialog comes
        // first, as enteringBeforeTheDoctorStartsFails shows.
        onWifi();
        Activity lock = Robolectric.buildActivity(LockActivity.class, LockActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), api.getVideoOrderDetail(id), false, true)).setup().get();
        assertTrue(AppTestSupport.visibleTexts(lock).containsAll(Arrays.asList("李秀兰", "周晓梅", "头痛", "接受", "拒绝")));

        lock.findViewById(R.id.btn_agree).performClick();
        // Checked straight after the click: the waiting text shows before the conference screen
        // starts.
        assertTrue(AppTestSupport.visibleTexts(lock).contains("正在等待医生接入…"));
        assertEquals(ConfWithDataActivity.class, next(lock, 20000).getClass());
        // The backend records the join as an actions array; waiting for it avoids reading the
        // record too early.
        AppTestSupport.idleUntil("joined", 20000, () -> backend.store().get("videoconsults", String.valueOf(id)).has("actions"));
        assertEquals(0, backend.store().get("videoconsults", String.valueOf(id)).getJSONArray("actions").getJSONObject(0).getInt("action"));
    }

    /** VIDEO-04: in the conference, the data view, the case popup and exit, which ends the consult and returns to the order. */
    @Test
    public void conferenceToolbarAndLeaveReturnToOrder() throws Exception {
        long id = applyAndInvite("3005", 15106);
        onWifi();
        Activity detail = Robolectric.buildActivity(VideoOrderDetailActivity.class,
                VideoOrderDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        // Waits for the patient's doctor and the enter-video button, which show once the invite
        // has moved the order into video.
        AppTestSupport.idleUntil("order in video", 20000, () -> AppTestSupport.visibleTexts(detail).containsAll(Arrays.asList("赵丽", "进入视频")));
        detail.findViewById(R.id.enter_video_btn).performClick();
        // Kept so the lock screen's result can later be delivered to this detail screen as the
        // answer to this same intent.
        Intent lockIntent = shadowOf(detail).getNextStartedActivity();
        Activity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        Activity conf = next(lock, 20000);
        assertEquals(ConfWithDataActivity.class, conf.getClass());

        // The conference toolbar is a popup window, so it is found through the application's
        // latest popup rather than the activity's views.
        View toolbar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        toolbar.findViewById(R.id.menuCamera).performClick();
        assertTrue(conf.findViewById(R.id.izv_ds).isShown());
        toolbar.findViewById(R.id.menuScan).performClick();
        // The case popup is a dialog that shows the patient's name.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("周晓梅"));
        // Dismissed so that the next latest dialog is the exit confirmation.
        ShadowDialog.getLatestDialog().dismiss();
        toolbar.findViewById(R.id.menuExit).performClick();
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(end).toString(), texts(end).toString().contains("确定结束本次视频"));
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // It is the lock screen, not the conference screen, that finishes when the conference
        // ends.
        AppTestSupport.idleUntil("end of the conference", 20000, lock::isFinishing);
        // Status 2 is the ended consult waiting for a rating, as closingFollowsTheOrderState also
        // expects.
        assertEquals(2, backend.store().get("videoconsults", String.valueOf(id)).optInt("orderStatus"));
        // The lock screen's result carries videoBackResult 8, which the detail screen receives
        // below.
        assertEquals(8, shadowOf(lock).getResultIntent().getIntExtra("videoBackResult", 0));

        // Robolectric matches lockIntent to the start it recorded for detail and hands the result
        // to detail's onActivityResult.
        shadowOf(detail).receiveResult(lockIntent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        AppTestSupport.idleUntil("order to rate", 20000, () -> AppTestSupport.visibleTexts(detail).contains("评价"));
    }

    /** VIDEO-05: rating an ended consult marks it rated, and its order shows my rating. */
    @Test
    public void ratingShowsOnTheOrder() throws Exception {
        // Consult 15003 is an ended one, so the backend accepts a rating for it.
        Activity rate = Robolectric.buildActivity(VideoConsultEvaluateActivity.class,
                VideoConsultEvaluateActivity.newIntent(RuntimeEnvironment.getApplication(), 15003, 6)).setup().get();
        ((RatingBar) rate.findViewById(R.id.rt_consult_result)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rt_attitude)).setRating(5);
        ((EditText) rate.findViewById(R.id.et_consult_evalute)).setText("医生讲解得很清楚");
        // Next step is clicked twice; since no toast may show afterwards, neither click may report
        // an error.
        rate.findViewById(R.id.actionbar_next_step).performClick();
        rate.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idleUntil("rated", 20000, rate::isFinishing);
        // A short idle after finishing lets any late toast appear before the count of zero is
        // checked.
        AppTestSupport.idle(500);
        assertEquals(0, ShadowToast.shownToastCount());
        // Status 3 marks the consult as rated.
        assertEquals(3, backend.store().get("videoconsults", "15003").optInt("orderStatus"));

        Activity detail = Robolectric.buildActivity(VideoOrderDetailActivity.class,
                VideoOrderDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 15003)).setup().get();
        AppTestSupport.idleUntil("my rating", 20000, () -> AppTestSupport.visibleTexts(detail).contains("医生讲解得很清楚"));
        // The order's rating bar shows 5, the attitude score set above, not the result score 4; a
        // delta of 0 demands an exact match.
        assertEquals(5, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0);
    }

    /** VIDEO-06: the application-submitted page says what comes next and opens the order. */
    @Test
    public void applicationSubmittedOpensOrder() throws Exception {
        Activity done = Robolectric.buildActivity(VideoApplySuccessActivity.class,
                VideoApplySuccessActivity.newIntent(RuntimeEnvironment.getApplication(), 15002, true)).setup().get();
        assertTrue(AppTestSupport.visibleTexts(done).contains("申请成功，请尽快完成支付"));
        done.findViewById(R.id.video_apply_success_btn).performClick();
        Intent order = shadowOf(done).getNextStartedActivity();
        assertEquals(15002L, order.getLongExtra("VideoConsultOrderDetailActivity.orderid", 0));
        // Opening the order also finishes the submitted page.
        assertTrue(done.isFinishing());
    }

    /** VIDEO-07: a doctor's video schedule, day by day with the weekday's name and icon and the open times. */
    @Test
    public void doctorScheduleByDay() throws Exception {
        Activity schedule = Robolectric.buildActivity(VideoConsultScheduleActivity.class,
                VideoConsultScheduleActivity.createIntent(RuntimeEnvironment.getApplication(), "3001", "王建国")).setup().get();
        // Waits for the first open time to appear before reading the rest.
        AppTestSupport.idleUntil("schedule", 20000, () -> AppTestSupport.visibleTexts(schedule).contains("09:00 11:00"));
        List<String> texts = AppTestSupport.visibleTexts(schedule);
        assertTrue(texts.containsAll(Arrays.asList("王建国医生的视频问诊排班", "14:00 17:00")));
        ListView days = schedule.findViewById(R.id.listView);
        // The backend gives doctor 3001 two scheduled days.
        assertEquals(2, days.getCount());
        for (int i = 0; i < days.getCount(); i++) {
            // Each row is built directly from the adapter with no recycled view, so every row is
            // checked even if it is not on screen.
            View day = days.getAdapter().getView(i, null, days);
            // schedule_date must parse as an ISO yyyy-MM-dd date; getValue numbers the weekday
            // from Monday as 1 to Sunday as 7.
            int weekday = LocalDate.parse(((TextView) day.findViewById(R.id.schedule_date)).getText()).getDayOfWeek().getValue();
            // The weekday's number picks its character after the prefix 周: 1 gives 一, 7 gives 日.
            assertEquals("周" + "一二三四五六日".charAt(weekday - 1), ((TextView) day.findViewById(R.id.schedule_week)).getText().toString());
            // The icon's resource is found by name, icon_week_ plus the weekday number, so a
            // missing drawable fails with NoSuchFieldException.
            assertEquals(R.drawable.class.getField("icon_week_" + weekday).getInt(null),
                    shadowOf(((ImageView) day.findViewById(R.id.schedule_week_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    /** VIDEO-08: the doctor's invite (push 10001) opens the order and its call screen, whatever screen is on top. */
    @Test
    public void pushedInviteOpensTheCall() throws Exception {
        // Connected first, so the doctor's invite reaches the app as a push.
        connectPush();
        applyAndInvite("3006", 15107);
        // The push makes the app start the order detail from outside any screen.
        Activity detail = startedByApp();
        assertEquals(VideoOrderDetailActivity.class, detail.getClass());
        // The order detail then starts the call screen by itself within 20 seconds.
        Activity lock = next(detail, 20000);
        assertEquals(LockActivity.class, lock.getClass());
        assertTrue(AppTestSupport.visibleTexts(lock).containsAll(Arrays.asList("孙伟", "接受", "拒绝")));
    }

    /** An invite that comes while a screen of the app is open leaves a tip on the home screen, which opens the call. */
    @Test
    public void inviteWhileAScreenIsOpenLeavesHomeTip() throws Exception {
        connectPush();
        // An open schedule screen puts the app in use when the invite arrives.
        Robolectric.buildActivity(VideoConsultScheduleActivity.class,
                VideoConsultScheduleActivity.createIntent(RuntimeEnvironment.getApplication(), "3007", "周敏")).setup();
        long id = applyAndInvite("3007", 15108);
        // Takes the screen the push starts; the check below is on the flag the push leaves behind.
        startedByApp();
        // The push leaves video_invite_flag set to 1 in the receiver's preferences.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("com.talvetor.plat.changzhou.receiver",
                Context.MODE_PRIVATE).getInt("video_invite_flag", 0));

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tip appears asynchronously, so its visibility is polled.
        AppTestSupport.idleUntil("invite tip", 20000, () -> home.findViewById(R.id.video_invite_tip).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.video_invite_tip).performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        // The tip asks the order screen to start the video at once.
        assertTrue(order.getBooleanExtra("VideoConsultOrderDetailActivity.isAutoStartVideo", false));
        assertEquals(id, order.getLongExtra("VideoConsultOrderDetailActivity.orderid", 0));
    }

    /** Closing a consult: one in video ends and waits for a rating, a waiting one is refunded, another's is refused. */
    @Test
    public void closingFollowsTheOrderState() throws Exception {
        long started = applyAndInvite("3009", 15109);
        // A consult in video closes to status 2, where it waits for a rating.
        api.closeVideoConsult(started, 0);
        assertEquals(2, backend.store().get("videoconsults", String.valueOf(started)).optInt("orderStatus"));

        // Applied and paid but not invited, so still waiting.
        long waiting = apply("15001", "3010", 15110);
        api.closeVideoConsult(waiting, 0);
        Activity detail = Robolectric.buildActivity(VideoOrderDetailActivity.class,
                VideoOrderDetailActivity.newIntent(RuntimeEnvironment.getApplication(), waiting)).setup().get();
        // A closed waiting consult shows a refund explanation on its order.
        AppTestSupport.idleUntil("refund", 20000, () -> AppTestSupport.visibleTexts(detail).contains("退费说明"));

        try {
            // Consult 15001 belongs to another patient; the 15001 passed to apply above is a
            // different value, the patient put in idCard.
            api.closeVideoConsult(15001, 0);
            fail("closed another patient's consult");
        } catch (OperationFailedException expected) {
            // The refused close leaves that consult's status at 0.
            assertEquals(0, backend.store().get("videoconsults", "15001").optInt("orderStatus"));
        }
    }

    /** The queue counts earlier consults of the same time slot that wait or are in video. */
    @Test
    public void waitCountFollowsTheQueue() throws Exception {
        // Both consults take slot 15111 of doctor 3004, the first under one account and the second
        // under another.
        long first = apply("15001", "3004", 15111);
        // Logging in again on the same ServerApi switches the account for every call that follows.
        api.login("13815000002", "123456", "phone-video-2");
        long second = apply("15002", "3004", 15111);
        // The second consult has the first one ahead of it.
        assertEquals(1, api.getVideoConsultWaitCount(second).intValue());
        api.login("13815000001", "123456", "phone-video");
        assertEquals(0, api.getVideoConsultWaitCount(first).intValue());
        api.closeVideoConsult(first, 0);
        api.login("13815000002", "123456", "phone-video-2");
        // Once the first consult is closed it no longer counts, so the second has no one ahead.
        assertEquals(0, api.getVideoConsultWaitCount(second).intValue());
    }

    /** Agreeing on a mobile network asks first; entering before the doctor starts the video fails with a message. */
    @Test
    public void enteringBeforeTheDoctorStartsFails() throws Exception {
        // The doctor has not started consult 15002, so entering it must fail.
        Activity lock = Robolectric.buildActivity(LockActivity.class, LockActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), api.getVideoOrderDetail(15002), false, true)).setup().get();
        // A connected mobile network makes agreeing ask before going on.
        shadowOf((ConnectivityManager) lock.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        lock.findViewById(R.id.btn_agree).performClick();
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(mobile).contains("当前使用移动网络，视频将消耗较多流量，是否继续？"));
        // After the negative button, the test waits until the latest dialog is the
        // connection-failure message.
        mobile.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil("refusal", 20000, () -> texts(ShadowDialog.getLatestDialog()).contains("视频连接失败，请稍后重试"));
        // The failed entry leaves the consult's status at 0.
        assertEquals(0, backend.store().get("videoconsults", "15002").optInt("orderStatus"));
    }

    /** A rating needs both scores; only an ended consult can be rated. */
    @Test
    public void ratingRules() throws Exception {
        // Consult 15002 is still waiting, so even a complete rating must be refused.
        Activity rate = Robolectric.buildActivity(VideoConsultEvaluateActivity.class,
                VideoConsultEvaluateActivity.newIntent(RuntimeEnvironment.getApplication(), 15002, 6)).setup().get();
        ((RatingBar) rate.findViewById(R.id.rt_consult_result)).setRating(3);
        rate.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(100);
        // The missing attitude score is reported by toast, and the screen stays open.
        assertEquals("请为医生态度评分", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());

        ((RatingBar) rate.findViewById(R.id.rt_attitude)).setRating(3);
        rate.findViewById(R.id.actionbar_next_step).performClick();
        // This time the refusal arrives later, so the toast text is polled.
        AppTestSupport.idleUntil("refusal", 20000, () -> "该视频咨询不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.store().get("videoconsults", "15002").optInt("orderStatus"));
    }

    /** One open consult a doctor; a slot that is full or not open takes no application. */
    @Test
    public void applyRules() throws Exception {
        // Doctor 3001's slot gives flag 2, and the answer names consult 15002, which this account
        // already has open with that doctor.
        ConsultResult mine = api.checkCanApplyVideoConsult("3001", 15102);
        assertEquals(2, mine.getFlag());
        assertEquals(15002, mine.getConsultId());
        // Slot 15104 is full for doctor 3003 and gives flag 3, while doctor 3008's slot with the
        // same id gives flag 1.
        assertEquals(3, api.checkCanApplyVideoConsult("3003", 15104).getFlag());
        assertEquals(1, api.checkCanApplyVideoConsult("3008", 15104).getFlag());
        try {
            apply("15001", "3003", 15104);
            fail("applied for a full slot");
        } catch (OperationFailedException expected) {
            // The full slot is refused, and the server's message becomes the exception message.
            assertEquals("该时段的视频咨询已约满", expected.getMessage());
        }
    }

    /** Applies for the doctor's time slot for the patient, one of the logged-in user's, and pays the fee as a paid pay app's answer is reported. */
    private long apply(String patientId, String doctorId, long slotId) throws Exception {
        // The request fields carry what the backend reads: the patient id in idCard, the doctor id
        // in name and the slot id in timestamp.
        DoctorVideoApplyReq req = new DoctorVideoApplyReq();
        req.setIdCard(patientId);
        req.setName(doctorId);
        req.setSymptoms("头痛");
        req.setRemark("反复头痛两周");
        req.setTimestamp(slotId);
        long id = api.applyVideoConsult(req);
        // Pays by reporting result 0 for the new order's number, as the pay app's answer for a
        // paid order would be.
        PushManager.getInstance(app()).reportPayResult(api.getVideoOrderDetail(id).getOrderNo(), "video", 0);
        return id;
    }

    /** Applies, then the doctor starts the video and invites me. */
    private long applyAndInvite(String doctorId, long slotId) throws Exception {
        long id = apply("15001", doctorId, slotId);
        // The backend's doctor side starts the video and sends the invite.
        new VideoApi(backend).doctorInvites(id);
        return id;
    }

    private static GuahaoApplication app() {
        return (GuahaoApplication) RuntimeEnvironment.getApplication();
    }

    /** The push service logs in to the XMPP server, as after a login in the app. */
    private void connectPush() throws Exception {
        AppTestSupport.connectPush(api);
    }

    /** The screen the app opens from outside a screen (a push), resolved and created as Android would. */
    private static Activity startedByApp() throws Exception {
        Intent[] intent = new Intent[1];
        // A one-element array lets the polling lambda hand the intent out; the wait lasts up to 30
        // seconds.
        AppTestSupport.idleUntil("screen from a push", 30000, () -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The intent may name no class, so the package manager resolves it as Android would, and
        // the result is set as its explicit class.
        ResolveInfo screen = app().getPackageManager().resolveActivity(intent[0], 0);
        intent[0].setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), intent[0]).setup().get();
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network, so joining a video asks nothing about mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The activity that the given one starts next, created as Android would. */
    private static Activity next(Activity from, long millis) throws Exception {
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil("next screen", millis, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Unlike startedByApp, this needs the started intent to name its component explicitly.
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                .setup().get();
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<String>();
        // Starts from the window's decor view, so titles, messages and buttons are all collected.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Any TextView, buttons and edit fields included, adds its text whether or not it is
        // shown.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Walks depth-first through the children; the instanceof test ends the loop at once for a
        // view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
