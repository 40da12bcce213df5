/*
 * Covers follow-up consults with followed doctors for one logged-in account. The flows are the
 * follow-up list leading into a thread where a question is sent, the doctor chat's asks-left
 * button (enabled and disabled), accepting a doctor's request from the message list, and consult
 * friends opening a chat. lastQuestion reads back the newest stored reply for a doctor. doctorChat
 * builds the ConsultMessage extra that ConsultDoctorChatActivity opens with. The base class's
 * setUp starts the backend before the login in logInFollower runs.
 */
package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.consult.ConsultDoctorApplyActivity;
import com.talvetor.guahao.consult.ConsultDoctorChatActivity;
import com.talvetor.guahao.consult.ConsultFriendsActivity;
import com.talvetor.guahao.consult.ConsultSubmitActivity;
import com.talvetor.guahao.consult.ConsultingListActivity;
import com.talvetor.guahao.consult.MyConsultActivity;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.chat.ChatActivity;
import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.plat.changzhou.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** CONS-02..07: follow-up consults with the doctors I follow, their requests and my consult friends. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpConsultJobsTest extends ConsultScreens {
    @Before
    public void logInFollower() throws Exception {
        logIn("13800014004");
    }

    /**
     * Used to check what the server stored after a question is sent.
     */
    private static String lastQuestion(BackendServer backend, String doctorId) throws Exception {
        String content = null;
        // Visits every back consult of the doctor and keeps the content of the newest reply stored
        // for it. The value from the last consult visited wins.
        for (JSONObject c : backend.store().where("backConsults", "doctorId", doctorId)) {
            List<JSONObject> replies = backend.store().where("backReplies", "consultId", c.getString("id"));
            // A consult with no replies makes get(size - 1) throw IndexOutOfBoundsException. A
            // doctor with no consults leaves content null.
            content = replies.get(replies.size() - 1).getString("content");
        }
        // Returns null when the doctor has no back consults, so idleUntil comparisons against it
        // keep waiting.
        return content;
    }

    /** The chat with one doctor, opened with the conversation ConsultFragment lists for my patient 14005. */
    private static Activity doctorChat(String doctorId, String name, String consultId) {
        ConsultMessage message = new ConsultMessage();
        message.set_doctorId(doctorId);
        message.set_patientId("14005");
        // The session id joins the doctor and patient ids; doctor 3002 gives "3002_14005".
        message.set_sessionId(doctorId + "_14005");
        message.set_userName(name);
        // The consult id rides in expColumn. It is null in the no-asks test.
        message.set_expColumn(consultId);
        // The extra is keyed by the full package-qualified name the chat screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultDoctorChatActivity.class)
                .putExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE", message);
        return open(ConsultDoctorChatActivity.class, intent).get();
    }

    @Test
    public void followUpListOpensThreadAndSendsQuestion() throws Exception {
        Activity mine = open(MyConsultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyConsultActivity.class)).get();
        // tapRow waits for the followed doctor's row, then taps it.
        tapRow(mine, android.R.id.list, "李秀兰");
        Activity thread = next(mine);
        assertEquals(ConsultingListActivity.class, thread.getClass());
        AppTestSupport.idleUntil("thread", 10000,
                () -> listShows(thread, android.R.id.list, "最近心慌，药还要继续吃吗？"));
        // Opening the thread sets patientRead to 1 on consult 14601. This is checked once the
        // thread's first question has shown.
        assertEquals(1, backend.store().get("backConsults", "14601").getInt("patientRead"));
        AppTestSupport.idleUntil("reply", 10000, () -> listShows(thread, android.R.id.list, "继续按原剂量服用，下周来复诊。"));
        // Tapping the doctor's photo on the reply row starts the doctor's page with expert_id
        // 3002.
        row((ListView) thread.findViewById(android.R.id.list), "继续按原剂量服用，下周来复诊。")
                .findViewById(R.id.doct_brief_photo_layout).performClick();
        assertEquals("3002", nextIntent(thread).getStringExtra("expert_id"));
        ((EditText) thread.findViewById(R.id.reply_chat_text_et)).setText("心慌时血压也偏高，要加药吗？");
        thread.findViewById(R.id.reply_chat_send_btn).performClick();
        // Sending goes through the server, so the test waits until lastQuestion returns the typed
        // text.
        AppTestSupport.idleUntil("question stored", 10000,
                () -> "心慌时血压也偏高，要加药吗？".equals(lastQuestion(backend, "3002")));
    }

    @Test
    public void chatWithDoctorShowsAsksLeftAndSendsNewQuestion() throws Exception {
        Activity chat = doctorChat("3002", "李秀兰", "14601");
        Button ask = (Button) chat.findViewById(R.id.consult_btn);
        // The button text gains the remaining count once the backend answers. While asks remain,
        // the button stays enabled.
        AppTestSupport.idleUntil("asks left", 10000, () -> ask.getText().toString().contains("剩余"));
        assertTrue(ask.isEnabled());
        AppTestSupport.idleUntil("history", 10000,
                () -> listShows(chat, android.R.id.list, "继续按原剂量服用，下周来复诊。"));
        // The ask button opens ConsultSubmitActivity. Submitting there opens the thread, and by
        // then the question is already stored under doctor 3002.
        ask.performClick();
        Activity submit = next(chat);
        assertEquals(ConsultSubmitActivity.class, submit.getClass());
        ((EditText) submit.findViewById(R.id.problem_content)).setText("复诊时需要空腹抽血吗？");
        submit.findViewById(R.id.consultSubmitBtn).performClick();
        Activity thread = next(submit);
        assertEquals(ConsultingListActivity.class, thread.getClass());
        assertEquals("复诊时需要空腹抽血吗？", lastQuestion(backend, "3002"));
    }

    @Test
    public void noAsksLeftDisablesNewQuestion() throws Exception {
        // No consult id is passed for doctor 3008. The backend reports no asks left, so the button
        // reads 剩余0 and is disabled.
        Activity chat = doctorChat("3008", "吴德明", null);
        Button ask = (Button) chat.findViewById(R.id.consult_btn);
        AppTestSupport.idleUntil("asks left", 10000, () -> ask.getText().toString().contains("剩余0"));
        assertFalse(ask.isEnabled());
    }

    @Test
    public void acceptDoctorsFollowRequestFromMessageList() throws Exception {
        Activity hub = open(MyConsultationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        // attention_next opens a dialog menu. Its rows are searched by text, and the position
        // row() stored in the tag is used as both position and id.
        hub.findViewById(R.id.attention_next).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.listView);
        View row = row(items, "消息列表");
        int position = (Integer) row.getTag(R.id.listview);
        items.performItemClick(row, position, position);
        Activity applies = next(hub);
        assertEquals(ConsultDoctorApplyActivity.class, applies.getClass());
        ListView list = (ListView) applies.findViewById(android.R.id.list);
        // Waits for the doctor's request to load, then presses the accept button inside that row.
        AppTestSupport.idleUntil("request", 10000, () -> row(list, "刘海涛的会诊申请") != null);
        row(list, "刘海涛的会诊申请").findViewById(R.id.accept).performClick();
        AppTestSupport.idleUntil("accepted", 10000,
                () -> backend.store().get("doctorApplies", "14701").optInt("applyStatus") == 1);
        boolean following = false;
        // following becomes true if any follow record of user c-u4 names doctor 3004.
        for (JSONObject f : backend.store().where("followDoctors", "userId", "c-u4")) {
            following |= "3004".equals(f.getString("doctorId"));
        }
        assertTrue(following);
    }

    @Test
    public void consultFriendsOpenChatWithTheDoctor() throws Exception {
        Activity friends = open(ConsultFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsultFriendsActivity.class)).get();
        // tapRow waits for the friend's row and taps it.
        tapRow(friends, android.R.id.list, "李秀兰");
        // rows() gives the window's rows as text. The friend's row must show the name, sex and
        // age.
        String rows = AppTestSupport.rows(friends.getWindow());
        assertTrue(rows, rows.contains("[李秀兰, 女, 45岁]"));
        // The tap starts ChatActivity with the friend as a FriendMessage under the ConsultFriend
        // extra.
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        FriendMessage friend = (FriendMessage) chat.getSerializableExtra("ConsultFriend");
        assertEquals("3002", friend.getFriendId());
        assertEquals("李秀兰", friend.getUserName());
        // Opening the chat with that recorded intent must show the friend's name.
        Activity opened = open(ChatActivity.class, chat).get();
        assertTrue(AppTestSupport.visibleTexts(opened).contains("李秀兰"));
    }
}
