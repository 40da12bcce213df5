/*
 * Robolectric tests that drive the message screens end to end against a backend started fresh for
 * each test. The backend pushes a message of a named module to the user, the app stores it through
 * PushManager as one row per transfer type, and each test opens the message list, clicks the row
 * of a transfer type and checks the screen that row starts. Chat tests build a chat with doctor
 * 3002, send text, a camera photo or a held-button voice clip, and read through MessageApi what
 * reached the doctor's account. The helpers share the four fields set in logIn; every test that
 * pushes connects push first, because push waits for the unread count to rise. View lookups walk
 * the view tree recursively by text or by class.
 */
package com.talvetor.guahao.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.AddFeedbackActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.CompleteCaseHistoryActivity;
import com.talvetor.guahao.DiseaseSituationDetailActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.ConsultFriendEntity;
import com.talvetor.guahao.consult.ConsultingListActivity;
import com.talvetor.guahao.consult.expert.ExpertConsultingListActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.message.MessageAfterConsultActivity;
import com.talvetor.guahao.message.MessageCaseActivity;
import com.talvetor.guahao.message.MessageConsultActivity;
import com.talvetor.guahao.message.MessageGuahaoActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.message.MessageWeiyiActivity;
import com.talvetor.guahao.me.FeedbackActivity;
import com.talvetor.guahao.me.MyOrderDetailActivity;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.push.chat.ChatActivity;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.MessageApi;
import roboguice.RoboGuice;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/** MSG-01 to 08 and 13: the message centre, the reminders and the screens they open, push chat, images, voice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = ShadowMicrophone.class)
public class MessageJobsTest {
    /**
     * Pushes and doctor answers are addressed to this id, so the app only sees them if it is the
     * account that logIn signs in.
     */
    private static final String USER = "m0001";
    /**
     * A new backend per test, so stored pushes and chat messages from one test cannot leak into
     * the next through the server side.
     */
    private BackendServer backend;
    /**
     * Used both as the pushing side and as the doctor's side of the chat: it sends pushes, signs
     * up and writes as a doctor, and drains what the doctor received.
     */
    private MessageApi pushes;
    private GuahaoApplication app;
    private ServerApi api;

    @Before
    public void logIn() throws Exception {
        backend = AppTestSupport.startBackend();
        pushes = new MessageApi(backend);
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        // Taken from the application's RoboGuice injector rather than constructed, so the login
        // below is made on the injector's ServerApi.
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        api.login("13800001601", "123456", "msg-phone");
        // The personal info is fetched only after the login and is then stored on the application,
        // where the screens under test can read it.
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    /** MSG-01: pushed reminders show in the message centre one row a category with its count; opening one reads it. */
    @Test
    public void messageCentreShowsCategoriesAndOpensOne() throws Exception {
        // Without the push connection the unread count never rises, and each push call would fail
        // after its 20000 ms wait.
        AppTestSupport.connectPush(api);
        // An order notice of type 1 lands in the category with transfer type 3 and a consult
        // comment notice in 16, the two row types used below.
        push("push_order_notify", new JSONObject().put("orderNo", "m0201").put("type", 1).put("message", "您预约的门诊就要到了"));
        push("push_consult_comment_notify", new JSONObject().put("consultId", "15003").put("message", "请评价医生的咨询"));

        // The home screen is given isShow; clicking its next view starts the message list, which
        // is then built from exactly that started intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isShow", true)).setup().get();
        home.findViewById(R.id.next).performClick();
        Activity centre = Robolectric.buildActivity(MessageListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Rows load asynchronously, so the wait is on the second category's title appearing, up to
        // 20 seconds.
        AppTestSupport.idleUntil("rows", 20000, () -> AppTestSupport.visibleTexts(centre).contains("医生咨询提醒"));
        List<String> texts = AppTestSupport.visibleTexts(centre);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约挂号提醒", "您预约的门诊就要到了", "医生咨询提醒", "请评价医生的咨询")));

        ListView rows = centre.findViewById(R.id.message_list);
        // The position is looked up by transfer type, since the list order of the categories is
        // not fixed by this code.
        int guahao = row(rows, 3);
        rows.performItemClick(rows.getChildAt(guahao), guahao, 0);
        assertEquals(MessageGuahaoActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Opening the type 3 category clears only its own count, so type 16 keeps its single
        // unread push.
        assertEquals(0, category(3).get_num());
        assertEquals(1, category(16).get_num());
    }

    /** MSG-02: an appointment reminder shows its order and opens it; a visited one asks whether I went, then opens the comment. */
    @Test
    public void appointmentRemindersOpenTheOrderOrTheComment() throws Exception {
        AppTestSupport.connectPush(api);
        push("push_order_notify", new JSONObject().put("orderNo", "m0201").put("type", 1).put("message", "您预约的门诊就要到了"));
        push("push_order_notify", new JSONObject().put("orderNo", "m0202").put("type", 2).put("message", "欢迎分享您的就医经验"));
        // Returns the screen started by the type 3 row, which must be the appointment reminder
        // list.
        Activity reminders = opened(MessageListActivity.class, 3);
        assertEquals(MessageGuahaoActivity.class, reminders.getClass());
        // Doctor, hospital and department are not in either push, so this wait covers the order
        // details that the screen fetches itself.
        AppTestSupport.idleUntil("reminders", 20000, () -> AppTestSupport.visibleTexts(reminders).contains("医生：李秀兰"));
        assertTrue(AppTestSupport.visibleTexts(reminders).containsAll(Arrays.asList("就医提醒", "您预约的门诊就要到了",
                "医院：常州市第一人民医院", "科室：心血管内科", "分享就医经验", "去分享就医经验")));

        // tap takes the first matching view, which belongs to the first reminder; the order screen
        // is expected to show m0201.
        tap(reminders, "查看详情");
        Activity order = next(reminders);
        assertEquals(MyOrderDetailActivity.class, order.getClass());
        AppTestSupport.idleUntil("order", 20000, () -> AppTestSupport.visibleTexts(order).contains("m0201"));

        // The share button of the visited (type 2) reminder first brings up a dialog with a list
        // of answers.
        tap(reminders, "去分享就医经验");
        AppTestSupport.idleUntil("visit question", 20000, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是，我已就诊"));
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 0 is the answer that the wait above looked for; choosing it starts the comment
        // screen.
        options.performItemClick(options.getChildAt(0), 0, 0);
        // The comment screen is started by action only, so the intent's action is checked rather
        // than a component class.
        Intent comment = shadowOf(reminders).getNextStartedActivity();
        assertEquals("com.talvetor.plat.changzhou.ORDER_COMMENT", comment.getAction());
    }

    /** MSG-03: a medical-record reminder asks for feedback on the illness, which opens with the visit's diagnosis. */
    @Test
    public void caseReminderOpensTheFeedback() throws Exception {
        AppTestSupport.connectPush(api);
        // Type 3 with action 1 is the reminder kind that offers feedback on the illness and lands
        // in transfer type 4.
        push("push_dossier_notify", new JSONObject().put("patientId", "m0101").put("dossierId", "m9001").put("type", 3)
                .put("action", 1).put("message", "请反馈您的病情"));
        Activity reminders = opened(MessageListActivity.class, 4);
        assertEquals(MessageCaseActivity.class, reminders.getClass());
        AppTestSupport.idleUntil("reminder", 20000, () -> AppTestSupport.visibleTexts(reminders).contains("请反馈您的病情"));
        assertTrue(AppTestSupport.visibleTexts(reminders).contains("病情反馈提醒"));

        tap(reminders, "去反馈病情");
        // The feedback screen is started only after a fetch, so this polls with peek, which leaves
        // the intent in place for next to take.
        AppTestSupport.idleUntil("feedback", 20000, () -> shadowOf(reminders).peekNextStartedActivity() != null);
        Activity feedback = next(reminders);
        assertEquals(AddFeedbackActivity.class, feedback.getClass());
        // The patient id travels from the push through the reminder into the feedback screen's
        // extras.
        assertEquals("m0101", feedback.getIntent().getStringExtra("patientId"));
        // The diagnosis text is not in the push, so its appearance shows that the feedback screen
        // loaded the visit from the backend.
        AppTestSupport.idleUntil("diagnosis", 20000, () -> AppTestSupport.visibleTexts(feedback).contains("阵发性室上性心动过速"));
    }

    /** MSG-04: a video consult reminder shows its order once fetched and opens it. */
    @Test
    public void consultReminderOpensTheVideoConsult() throws Exception {
        AppTestSupport.connectPush(api);
        // A video consult notice of type 0 lands in transfer type 15.
        push("push_video_consult_app", new JSONObject().put("type", 0).put("consultId", "16001").put("message", "医生已安排您的视频咨询"));
        Activity reminders = opened(MessageListActivity.class, 15);
        assertEquals(MessageConsultActivity.class, reminders.getClass());
        // The runs of spaces are part of the displayed label text and must match it exactly.
        AppTestSupport.idleUntil("order", 20000, () -> AppTestSupport.visibleTexts(reminders).contains("医生            李秀兰"));
        assertTrue(AppTestSupport.visibleTexts(reminders).containsAll(Arrays.asList("视频咨询", "医生已安排您的视频咨询",
                "科室            心血管内科", "订单日期    2016-06-01")));

        tap(reminders, "查看详情");
        Activity order = next(reminders);
        assertEquals(VideoOrderDetailActivity.class, order.getClass());
        // The text waited for comes only from the fetched consult, so it proves the detail screen
        // loaded consult 16001.
        AppTestSupport.idleUntil("video consult", 20000, () -> AppTestSupport.visibleTexts(order).contains("复查心电图结果"));
    }

    /** MSG-05: a follow-up reminder from a doctor opens the follow-up thread with that doctor. */
    @Test
    public void followUpReminderOpensTheThread() throws Exception {
        AppTestSupport.connectPush(api);
        // A follow-up push lands in transfer type 5 and carries both the doctor id and the patient
        // id.
        push("push_consult", new JSONObject().put("operateUserId", "3002").put("patientId", "m0101").put("doctorName", "李秀兰")
                .put("message", "服药一周后心慌好些了吗？"));
        Activity reminders = opened(MessageListActivity.class, 5);
        assertEquals(MessageAfterConsultActivity.class, reminders.getClass());
        AppTestSupport.idleUntil("reminder", 20000, () -> AppTestSupport.visibleTexts(reminders).contains("服药一周后心慌好些了吗？"));
        assertTrue(AppTestSupport.visibleTexts(reminders).contains("李秀兰 医生"));

        tap(reminders, "去查看详情");
        Activity thread = next(reminders);
        assertEquals(ConsultingListActivity.class, thread.getClass());
        ConsultMessage conversation = (ConsultMessage) thread.getIntent().getSerializableExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE");
        // The thread's session id joins the operator user id and the patient id with an
        // underscore: 3002 and m0101 give 3002_m0101.
        assertEquals("3002_m0101", conversation.get_sessionId());
        assertTrue(AppTestSupport.visibleTexts(thread).contains("李秀兰"));
    }

    /** MSG-06: the operator's messages open their page; one that comes while the list is open shows at once and leads to service. */
    @Test
    public void operatorMessagesOpenTheirPageOrService() throws Exception {
        AppTestSupport.connectPush(api);
        // An operator message of type 1 carries a page address and lands in transfer type 19.
        push("push_weiyi_message_ptp_user", new JSONObject().put("id", "m-w1").put("type", 1).put("title", "夏季防暑指南")
                .put("url", "http://localhost:18080/h5/news").put("message", "高温天气请注意防暑降温"));
        Activity messages = opened(MessageListActivity.class, 19);
        assertEquals(MessageWeiyiActivity.class, messages.getClass());
        AppTestSupport.idleUntil("message", 20000, () -> AppTestSupport.visibleTexts(messages).contains("夏季防暑指南"));
        tap(messages, "查看详情");
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebShareAcvtiity.class.getName(), page.getComponent().getClassName());
        // The pushed address is handed to the web screen unchanged under web_url.
        assertEquals("http://localhost:18080/h5/news", page.getStringExtra("web_url"));

        // Pushed while the operator list is still open; push returns once the message is stored,
        // and the wait below covers the list refreshing.
        push("push_weiyi_message_ptp_user", new JSONObject().put("id", "m-w2").put("type", 3).put("title", "意见征集")
                .put("message", "欢迎告诉我们您的建议"));
        // A type 3 operator message offers a customer-service button instead of a page.
        AppTestSupport.idleUntil("new message", 20000, () -> AppTestSupport.visibleTexts(messages).contains("联系客服"));
        tap(messages, "联系客服");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // Contacting service also finishes the operator list.
        assertTrue(messages.isFinishing());
    }

    /** Unread counts add up per category and on the home badge; opening a category reads only its own. */
    @Test
    public void unreadCountsArePerCategory() throws Exception {
        AppTestSupport.connectPush(api);
        // Both order notices share transfer type 3, so they merge into one row whose count becomes
        // 2.
        push("push_order_notify", new JSONObject().put("orderNo", "m0201").put("type", 1).put("message", "明天上午就诊"));
        push("push_order_notify", new JSONObject().put("orderNo", "m0202").put("type", 2).put("message", "欢迎分享就医经验"));
        push("push_dossier_notify", new JSONObject().put("patientId", "m0101").put("dossierId", "m9001").put("type", 2)
                .put("message", "请完善病历"));
        // Two rows in all: type 3 for the orders and type 4 for the record notice.
        assertEquals(2, PushManager.getInstance(app).getMessages().size());
        assertEquals(2, category(3).get_num());
        // The merged row keeps the text of the most recent push as its context.
        assertEquals("欢迎分享就医经验", category(3).getContext());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isShow", true)).setup().get();
        // The home badge shows the sum of all unread counts: 2 orders plus 1 record notice gives
        // 3.
        AppTestSupport.idleUntil("badge", 10000, () -> "3".equals(((TextView) home.findViewById(R.id.guahao_message_num)).getText().toString()));

        opened(MessageListActivity.class, 4);
        // Opening type 4 clears its count while type 3 keeps 2, so the total unread falls from 3
        // to 2.
        assertEquals(0, category(4).get_num());
        assertEquals(2, category(3).get_num());
        assertEquals(2, PushManager.getInstance(app).getUnreadCount());
    }

    /** A long press deletes a category after confirming; the other categories stay. */
    @Test
    public void deletingACategory() throws Exception {
        AppTestSupport.connectPush(api);
        push("push_order_notify", new JSONObject().put("orderNo", "m0201").put("type", 1).put("message", "明天上午就诊"));
        // The second push lands in transfer type 19, so the list ends up with exactly two rows.
        push("push_weiyi_message_ptp_user", new JSONObject().put("id", "m-w3").put("type", 1).put("title", "通知").put("message", "系统维护"));
        Activity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView rows = centre.findViewById(R.id.message_list);
        // Waits for both rows to be laid out, because getChildAt only returns rows that have
        // views.
        AppTestSupport.idleUntil("rows", 20000, () -> rows.getChildCount() == 2);
        int order = row(rows, 3);
        // The long-click listener is called directly, with the view and position of the type 3
        // row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(order), order, 0);
        ListView confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The confirm list's first item is built through its adapter and checked to be the delete
        // choice.
        assertEquals("确认删除", texts(confirm.getAdapter().getView(0, null, confirm)).get(0));
        // Choosing item 0 confirms the delete; no row view is needed for the click.
        confirm.performItemClick(null, 0, 0);
        AppTestSupport.idleUntil("deleted", 10000, () -> rows.getChildCount() == 1);
        // Only the operator row of type 19 remains, so deleting one category leaves the others
        // stored.
        assertEquals(19, PushManager.getInstance(app).getMessages().get(0).getTransferType());
        assertEquals(1, PushManager.getInstance(app).getMessages().size());
        // The remaining row shows the operator category's title.
        assertTrue(AppTestSupport.visibleTexts(centre).contains("常州移动医疗消息"));
    }

    /** Each kind of case and consult reminder opens its own screen with the ids it needs. */
    @Test
    public void eachReminderOpensItsScreen() throws Exception {
        AppTestSupport.connectPush(api);
        // Type 1 asks for the complaint and type 2 for completing the record; both land in
        // transfer type 4.
        push("push_dossier_notify", new JSONObject().put("patientId", "m0101").put("dossierId", "m9001").put("type", 1).put("message", "请填写病情主诉"));
        push("push_dossier_notify", new JSONObject().put("patientId", "m0101").put("dossierId", "m9002").put("type", 2).put("message", "请完善病历"));
        Activity cases = opened(MessageListActivity.class, 4);
        AppTestSupport.idleUntil("case reminders", 20000, () -> AppTestSupport.visibleTexts(cases).contains("填写病情主诉"));
        tap(cases, "填写病情主诉");
        Intent complaint = shadowOf(cases).getNextStartedActivity();
        assertEquals(DiseaseSituationDetailActivity.class.getName(), complaint.getComponent().getClassName());
        DiseaseSituationEntity visit = (DiseaseSituationEntity) complaint.getSerializableExtra("entity");
        // The detail screen's entity carries the patient id in its advice field and the dossier id
        // in its prognosis field.
        assertEquals(Arrays.asList("m0101", "m9001"), Arrays.asList(visit.getAdvice(), visit.getPrognosis()));
        // 吴芳's age comes from her ID card (320402198706061629).
        int age = java.time.Period.between(java.time.LocalDate.of(1987, 6, 6), java.time.LocalDate.now()).getYears();
        // The age is computed on today's date so the expected text stays right; Period.getYears
        // counts only whole years, so the day before the birthday gives one year less.
        AppTestSupport.waitFor(AppTestSupport.start(complaint), age + "岁");
        tap(cases, "去完善病历");
        Intent record = shadowOf(cases).getNextStartedActivity();
        assertEquals(CompleteCaseHistoryActivity.class.getName(), record.getComponent().getClassName());
        // Completing the record needs only the dossier id of its own reminder, m9002, not the one
        // from the complaint reminder.
        assertEquals("m9002", record.getStringExtra("dossierId"));

        push("push_consult_comment_notify", new JSONObject().put("consultId", "c-m1").put("message", "请评价医生的回复"));
        push("push_video_consult_online_remind", new JSONObject().put("expertId", "3001").put("message", "王建国医生的视频咨询已开放"));
        push("push_consult_refund_notify", new JSONObject().put("consultId", "c-m2").put("message", "专家未回复，费用将退还"));
        // The comment, video-open and refund notices all land in transfer type 16.
        Activity consults = opened(MessageListActivity.class, 16);
        // This screen's list has the id listView, not message_list, so it is polled directly until
        // all three reminders are laid out.
        AppTestSupport.idleUntil("consult reminders", 20000, () -> ((ListView) consults.findViewById(R.id.listView)).getChildCount() == 3);
        List<String> opened = new ArrayList<String>();
        for (String title : new String[] {"医生咨询评价", "视频咨询提醒", "专家咨询通知"}) {
            // Starts at the view showing the title, since each reminder's title is unique while
            // every row repeats 查看详情.
            View row = (View) find(consults.getWindow().getDecorView(), title).getParent();
            while (find(row, "查看详情") == null) row = (View) row.getParent();
            find(row, "查看详情").performClick();
            Intent screen = shadowOf(consults).getNextStartedActivity();
            // The expert consult screen receives its id under a key built from its class name and
            // the doctor video screen under doctor_id, so whichever is present is recorded with
            // the class.
            opened.add(screen.getComponent().getClassName() + " " + firstNonNull(
                    screen.getStringExtra(ExpertConsultingListActivity.class.getName() + ".KEY_CONSULTID"), screen.getStringExtra("doctor_id")));
        }
        // Comment and refund reminders both open the expert consult screen with their consult ids;
        // the video reminder opens the apply screen for expert 3001.
        assertEquals(Arrays.asList(ExpertConsultingListActivity.class.getName() + " c-m1",
                DoctorVideoApplyActivity.class.getName() + " 3001", ExpertConsultingListActivity.class.getName() + " c-m2"), opened);
    }

    /** MSG-07: a text sent in a chat reaches the doctor's account, and the doctor's answer arrives in the chat. */
    @Test
    public void chatTextGoesToTheDoctorAndTheAnswerComesBack() throws Exception {
        AppTestSupport.connectPush(api);
        Activity chat = chatWithDoctor();
        ((EditText) chat.findViewById(R.id.content)).setText("请问药要吃多久？");
        // With text typed, the send button reads as send; in takePhoto it is clicked with no text
        // typed.
        assertEquals("发送", ((Button) chat.findViewById(R.id.send)).getText().toString());
        chat.findViewById(R.id.send).performClick();
        JSONObject sent = doctorReads();
        // formatType 1 marks a text message at the doctor's side; photos use 2 and voice 3.
        assertEquals(1, sent.getInt("formatType"));
        assertEquals("请问药要吃多久？", sent.getString("message"));
        // State 5 marks a stored message as sent, so exactly one sent row shows that the send
        // completed.
        AppTestSupport.idleUntil("sent", 10000, () -> chatRows(5).size() == 1);

        // The backend writes as doctor 3002 to the user, which reaches the open chat as a push.
        pushes.doctorWrites("3002", USER, "饭后服用，连服两周");
        AppTestSupport.idleUntil("answer", 20000, () -> AppTestSupport.visibleTexts(chat).contains("饭后服用，连服两周"));
        assertTrue(AppTestSupport.visibleTexts(chat).containsAll(Arrays.asList("李秀兰", "请问药要吃多久？")));
        // The answer is stored with state 2, received, and holds its text as context.
        assertEquals("饭后服用，连服两周", chatRows(2).get(0).getContext());

        // A second chat with the same doctor starts from the stored messages, so both the question
        // and the answer appear again.
        Activity again = chatWithDoctor();
        AppTestSupport.idleUntil("history", 10000, () -> AppTestSupport.visibleTexts(again).containsAll(
                Arrays.asList("请问药要吃多久？", "饭后服用，连服两周")));
    }

    /** MSG-07: a photo from the camera reaches the doctor and opens in the preview (MSG-08); a camera that gave no picture leaves the send failed. */
    @Test
    public void chatPhotoGoesToTheDoctorAndAMissingOneFails() throws Exception {
        AppTestSupport.connectPush(api);
        Activity chat = chatWithDoctor();
        Intent camera = takePhoto(chat);
        // The chat asked the camera to write to this output Uri, so the test creates a picture at
        // that path before answering.
        File shot = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        // A tiny 4 by 3 JPEG is enough for the chat to read and send.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        byte[] photo = Files.readAllBytes(shot.toPath());
        // The result is delivered with no data intent; the chat reads the picture from the output
        // path it chose.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        JSONObject sent = doctorReads();
        assertEquals(2, sent.getInt("formatType"));
        // The doctor receives the file Base64 encoded, and it must decode to exactly the bytes
        // written.
        assertArrayEquals(photo, Base64.decode(sent.getString("file"), Base64.DEFAULT));
        AppTestSupport.idleUntil("sent", 10000, () -> chatRows(5).size() == 1);
        ((ViewGroup) chat.findViewById(R.id.image_flow_layout_r)).getChildAt(0).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), AppTestSupport.screen(preview));
        // The preview is given the local path of the picture taken.
        assertEquals(Arrays.asList(shot.getPath()), preview.getStringArrayListExtra("previewImage"));

        // This time nothing is written before the result, so the chat has no picture to send.
        shadowOf(chat).receiveResult(takePhoto(chat), Activity.RESULT_OK, null);
        // State 4 marks the message as failed, and the doctor's account receives nothing.
        AppTestSupport.idleUntil("failed", 10000, () -> chatRows(4).size() == 1);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pushes.doctorReads("3002").isEmpty());
    }

    /** MSG-13: a voice clip recorded while the button is held reaches the doctor, shows its length and plays. */
    @Test
    public void voiceClipIsRecordedSentAndPlayed() throws Exception {
        AppTestSupport.connectPush(api);
        // The audio controller is obtained through getInstance and is destroyed first, so its
        // state does not carry over from earlier tests.
        AudioController.getInstance(app).destroy();
        Activity chat = chatWithDoctor();
        // The audio button swaps the text box for the hold-to-record button.
        chat.findViewById(R.id.audioBtn).performClick();
        View record = chat.findViewById(R.id.record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Touch down starts recording and touch up below stops it; ShadowMicrophone supplies the
        // recorded bytes.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("录制中...", ((Button) record).getText().toString());
        assertEquals(AudioController.TYPE_RECORDING, AudioController.getInstance(app).getState());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        JSONObject sent = doctorReads();
        assertEquals(3, sent.getInt("formatType"));
        // The clip the doctor receives decodes to the bytes ShadowMicrophone provides.
        assertArrayEquals(ShadowMicrophone.CLIP, Base64.decode(sent.getString("file"), Base64.DEFAULT));
        AppTestSupport.idleUntil("sent", 10000, () -> chatRows(5).size() == 1);
        // The sent clip is found by its length label.
        View clip = find(chat.getWindow().getDecorView(), "2\"");
        clip.performClick();
        assertEquals(AudioController.TYPE_PLAYING, AudioController.getInstance(app).getState());
        // Idling past the clip's length plus 500 ms lets playback end, after which the controller
        // reports the unknown state again.
        AppTestSupport.idle(ShadowMicrophone.CLIP_MILLIS + 500);
        assertEquals(AudioController.TYPE_UNKNOW, AudioController.getInstance(app).getState());
    }

    /** MSG-08: the form's photos open full screen at the tapped one; paging on and deleting returns the rest. */
    @Test
    public void imagePreviewPagesAndDeletes() throws Exception {
        ArrayList<String> photos = new ArrayList<String>();
        // Three small JPEG files are written to the cache so the preview has real images to show.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", file);
            photos.add(file.getPath());
        }
        List<String> kept = Arrays.asList(photos.get(0), photos.get(2));
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.newIntent(app, photos, 0, false, true)).setup().get();
        GalleryViewPager pager = preview.findViewById(R.id.viewer);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // The short idle lets the change to page 1 settle before 删除 acts on the current page.
        AppTestSupport.idle(200);
        // Deletes the photo on page 1, b.jpg, so a.jpg and c.jpg remain.
        tap(preview, "删除");
        preview.findViewById(R.id.actionbar_home_btn).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The home button finishes the preview with RESULT_OK and hands back the kept paths in
        // their original order.
        assertEquals(kept, shadowOf(preview).getResultIntent().getStringArrayListExtra("previewImage"));
    }

    /** The backend pushes the user a message of the module; the app has stored it once its unread count went up. */
    private void push(String module, JSONObject context) throws Exception {
        // The count is read before pushing, so the wait ends only when this push has been stored;
        // a push merged into an existing row still raises the count.
        int unread = PushManager.getInstance(app).getUnreadCount();
        pushes.push(USER, module, context);
        AppTestSupport.idleUntil(module, 20000, () -> PushManager.getInstance(app).getUnreadCount() > unread);
    }

    /** The chat with the doctor 3002 as the friend list opens it. */
    private Activity chatWithDoctor() throws Exception {
        // The doctor's account is set up on the backend before the chat is built.
        pushes.doctorSignsUp("3002");
        ConsultFriendEntity friend = new ConsultFriendEntity();
        friend.setDoctorId("3002");
        friend.setName("李秀兰");
        // The chat is started with the doctor's id and name in a ConsultFriendEntity under
        // ConsultFriend.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("ConsultFriend", friend)).setup().get();
        // A short idle lets the chat finish loading before the caller types or taps.
        AppTestSupport.idle(300);
        return chat;
    }

    /** Taps the camera button of the chat's more panel: the camera the chat asked for. */
    private static Intent takePhoto(Activity chat) throws Exception {
        // External storage is marked as mounted before the capture button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Send is clicked with no text typed, which here opens the panel that holds chatCapture.
        chat.findViewById(R.id.send).performClick();
        chat.findViewById(R.id.chatCapture).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        // The started intent must be the standard image capture action.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        return camera;
    }

    /** The next chat message that reached the doctor's account. */
    private JSONObject doctorReads() throws Exception {
        List<JSONObject> read = new ArrayList<JSONObject>();
        // addAll returns true once a poll drains any message, ending the wait; messages that
        // arrive after that poll are not collected.
        AppTestSupport.idleUntil("message at the doctor", 20000, () -> read.addAll(pushes.doctorReads("3002")) || !read.isEmpty());
        // Exactly one message must have arrived, so a duplicate send fails here.
        assertEquals(1, read.size());
        return read.get(0);
    }

    /** The chat's stored messages in the state (2 received, 4 failed, 5 sent). */
    private List<BaseMessage> chatRows(int state) {
        // Matches both the session id, the doctor id 3002, and the state, so rows of other chats
        // or states are left out.
        return PushManager.getInstance(app).queryMessages(BaseMessageDao.Properties.SessionId.eq("3002"),
                BaseMessageDao.Properties.StateId.eq(state));
    }

    private static String firstNonNull(String a, String b) {
        // Returns the first argument unless it is null, otherwise the second, which may itself be
        // null.
        return a != null ? a : b;
    }

    private BaseMessage category(int transferType) {
        // Returns the first stored row with the transfer type, which stands for the whole category
        // with its count and latest context.
        for (BaseMessage message : PushManager.getInstance(app).getMessages()) {
            if (message.getTransferType() == transferType) return message;
        }
        // A missing category fails with the type in the message instead of a null pointer later.
        throw new AssertionError("no row of type " + transferType);
    }

    /** Opens the message centre and its row of the transfer type, then the screen that row opens. */
    private Activity opened(Class<? extends Activity> from, int transferType) throws Exception {
        // Builds the given list screen with no intent extras.
        Activity centre = Robolectric.buildActivity(from).setup().get();
        ListView rows = centre.findViewById(R.id.message_list);
        // The h1600dp qualifier makes the screen tall enough that every row can get a view, which
        // getChildAt needs below.
        AppTestSupport.idleUntil("rows", 20000, () -> rows.getCount() > 0 && rows.getChildCount() == rows.getCount());
        int position = row(rows, transferType);
        rows.performItemClick(rows.getChildAt(position), position, 0);
        return next(centre);
    }

    /** The screen the activity started, created as Android would. */
    private static Activity next(Activity from) throws Exception {
        // Consumes the next started intent, so a second call sees the intent after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents started by action only have no component; the package manager resolves them to
        // the activity class that handles them.
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
        }
        // The activity is built from the very intent that was started, so its extras reach it as
        // they would on a device.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Taps the (first) view showing the text. */
    private static void tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // Fails with the missing text instead of a null pointer.
        if (view == null) throw new AssertionError("nothing shows " + text);
        view.performClick();
        // The idle lets work started by the click, such as a started screen or a dialog, happen
        // before the caller checks.
        AppTestSupport.idle(200);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE, whether invisible or gone, hides its whole subtree from this
        // search.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, depth first, so the first match in tree order wins;
        // buttons match too, since Button extends TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Unlike the text search, this ignores visibility and returns the first view of the class
        // in depth-first order.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Collects texts in depth-first order, including those of views that are not visible.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static int row(ListView rows, int transferType) {
        // Searches adapter positions, not laid-out views, and requires each item to be a
        // BaseMessage.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((BaseMessage) rows.getItemAtPosition(i)).getTransferType() == transferType) return i;
        }
        // A missing type fails the test with the type in the message.
        throw new AssertionError("no row of type " + transferType);
    }
}
