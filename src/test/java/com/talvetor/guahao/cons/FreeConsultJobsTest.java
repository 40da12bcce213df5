/*
 * Exercises the free (general) consult for logged-in patients against the test backend. It submits
 * a question with a department and a camera photo and finds it in 我的咨询. It sends a question in an
 * existing chat and sees a server-side answer after the screen resumes. It also rates a finished
 * consult, rejects a short question or a missing age, previews and deletes an attached photo, and
 * sends a recorded voice question. Screens started by other screens are opened by hand from their
 * recorded intents, and results are handed back with receiveResult. AGE is computed when the class
 * loads, so it matches the age the form fills in that day.
 */
package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.consult.PopupPhotoActivity;
import com.talvetor.guahao.consult.before.BeforeConsultingListActivity;
import com.talvetor.guahao.consult.before.ConsultEvaluateActivity;
import com.talvetor.guahao.consult.before.SubmitConsultActivity;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.view.AudioButton;
import com.talvetor.plat.changzhou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** CONS-10..14 and 22: my consultations, asking a free consult with a photo, its chat and its rating. */
@RunWith(RobolectricTestRunner.class)
public class FreeConsultJobsTest extends ConsultScreens {
    /** The age of 13800014001's default patient, born 1990-05-12, as the backend counts it today. */
    private static final String AGE = String.valueOf(
            java.time.Period.between(java.time.LocalDate.of(1990, 5, 12), java.time.LocalDate.now()).getYears());

    /** CONS-12, CONS-11: a free consult with a photo, its chat, and its row in 我的咨询 as free. */
    @Test
    public void askFreeConsultWithPhotoThenSeeItsChat() throws Exception {
        // This account has no consults yet, so the hub shows its empty-history submit button.
        logIn("13800014001");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        AppTestSupport.idleUntil("empty history", 10000, () -> hub.findViewById(R.id.submitBtn) != null);
        hub.findViewById(R.id.submitBtn).performClick();
        Activity submit = next(hub);
        assertEquals(SubmitConsultActivity.class, submit.getClass());
        // Waits until both the department list and the default patient's age have arrived in the
        // form. The age must equal AGE.
        AppTestSupport.idleUntil("departments and default patient", 10000, () ->
                AppTestSupport.visibleTexts(submit).contains("儿科")
                        && AGE.equals(((EditText) submit.findViewById(R.id.submit_patient_info_age)).getText().toString()));
        submit.findViewById(R.id.consult_dept_layout).performClick();
        // withText returns the first view in the window that shows the text. The department picker
        // opened by the click above must contain it.
        withText(submit, "儿科").performClick();
        ((EditText) submit.findViewById(R.id.submit_diease_description)).setText("孩子发烧两天了，体温三十八度五，需要去医院吗？");

        submit.findViewById(R.id.upload_img_btn).performClick();
        Intent popupIntent = shadowOf(submit).getNextStartedActivity();
        // The photo popup is created from the intent that submit recorded, as Android would start
        // it.
        Activity popup = open(PopupPhotoActivity.class, popupIntent).get();
        popup.findViewById(R.id.capture_photo).performClick();
        // takePhoto writes a 40 by 30 JPEG at the EXTRA_OUTPUT path and answers RESULT_OK. The
        // popup then finishes, and its result intent is passed back to submit by hand.
        takePhoto(popup);
        assertTrue(popup.isFinishing());
        shadowOf(submit).receiveResult(popupIntent, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        // Idling for a second lets the form take in the photo before submitting.
        AppTestSupport.idle(1000);

        submit.findViewById(R.id.actionbar_next_step).performClick();
        Activity chat = next(submit);
        assertEquals(BeforeConsultingListActivity.class, chat.getClass());
        AppTestSupport.idleUntil("question in chat", 10000,
                () -> listShows(chat, android.R.id.list, "孩子发烧两天了，体温三十八度五，需要去医院吗？"));

        // Exactly one consult exists for user c-u1, under department id 14303, the one picked in
        // the form.
        List<JSONObject> mine = backend.store().where("beforeConsults", "userId", "c-u1");
        assertEquals(1, mine.size());
        assertEquals("14303", mine.get(0).getString("defineDeptId"));
        // The first stored reply carries the photo's URL. Reading at least one byte from it shows
        // the upload reached the backend.
        JSONObject first = backend.store().where("beforeReplies", "consultId", mine.get(0).getString("id")).get(0);
        String photo = first.getString("images");
        assertTrue(new URL(photo).openStream().readAllBytes().length > 0);

        // 我的咨询 lists it as a free consult with the general doctor, and opens its chat again.
        Activity history = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        String question = "孩子发烧两天了，体温三十八度五，需要去医院吗？";
        // The consult is found again in 我的咨询 by its question text. Its row must be labelled 全科医生,
        // and tapping it reopens the chat.
        tapRow(history, android.R.id.list, question);
        assertTrue(AppTestSupport.texts(row((ListView) history.findViewById(android.R.id.list), question)).contains("全科医生"));
        assertEquals(BeforeConsultingListActivity.class, next(history).getClass());
    }

    @Test
    public void myConsultationsOpenChatAskAgainAndSeeDoctorReply() throws Exception {
        logIn("13800014002");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        String question = "最近一周总是胃胀、反酸，饭后更明显，需要做胃镜吗？";
        tapRow(hub, android.R.id.list, question);
        // The controller is kept so that the screen's lifecycle can be cycled after the
        // server-side answer is added.
        ActivityController<? extends Activity> controller = nextController(hub);
        Activity chat = controller.get();
        assertEquals(BeforeConsultingListActivity.class, chat.getClass());
        AppTestSupport.idleUntil("doctor's answer", 10000,
                () -> listShows(chat, android.R.id.list, "建议先规律饮食、少吃辛辣，两周不缓解再做胃镜。"));

        ((EditText) chat.findViewById(R.id.reply_chat_text_et)).setText("两周后还是不舒服，要做哪些检查？");
        chat.findViewById(R.id.reply_chat_send_btn).performClick();
        JSONObject consult = backend.store().get("beforeConsults", "14201");
        // When surplusAskNum reaches 1 on consult 14201, the question has been stored. Status 5
        // and patientRead 1 are the values the server left on the record.
        AppTestSupport.idleUntil("question stored", 10000, () -> consult.optInt("surplusAskNum") == 1);
        assertEquals(5, consult.getInt("status"));
        assertEquals(1, consult.getInt("patientRead"));

        // The doctor answers on the server's side; the thread shows it when the screen comes back.
        backend.store().add("beforeReplies", new JSONObject().put("id", "14499").put("consultId", "14201")
                .put("userType", 1).put("content", "可以先做幽门螺杆菌呼气试验。").put("doctorId", "3003")
                .put("consultDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000))));
        // The added answer is dated a minute after now, later than the question just sent. Status
        // 1 is set on the live record.
        consult.put("status", 1);
        // Pausing, stopping and resuming the same controller runs the screen's lifecycle again.
        // The thread must then show the new answer and still the earlier question.
        controller.pause().stop().start().resume();
        AppTestSupport.idleUntil("new answer", 10000,
                () -> listShows(chat, android.R.id.list, "可以先做幽门螺杆菌呼气试验。"));
        assertTrue(listShows(chat, android.R.id.list, "两周后还是不舒服，要做哪些检查？"));
    }

    @Test
    public void rateConsultWithNoQuestionsLeft() throws Exception {
        logIn("13800014002");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        tapRow(hub, android.R.id.list, "孩子咳嗽三天，夜里加重，没有发烧，要去医院吗？");
        Activity chat = next(hub);
        // A consult with no questions left shows 咨询已结束，去评价 and hides the reply field.
        AppTestSupport.idleUntil("closed consult", 10000,
                () -> AppTestSupport.visibleTexts(chat).contains("咨询已结束，去评价"));
        assertFalse(chat.findViewById(R.id.reply_chat_text_et).isShown());
        withText(chat, "咨询已结束，去评价").performClick();
        Intent rateIntent = shadowOf(chat).getNextStartedActivity();
        Activity rate = open(ConsultEvaluateActivity.class, rateIntent).get();
        // Submitting without ratings only toasts 请为咨询效果评分.
        rate.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(200);
        assertEquals("请为咨询效果评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.rt_consult_result)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.rt_attitude)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_consult_evalute)).setText("回复很及时，谢谢医生");
        // The submit button is tapped twice. A toast count of 1 afterwards shows that neither tap
        // added a toast beyond the earlier validation one.
        rate.findViewById(R.id.actionbar_next_step).performClick();
        rate.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idleUntil("rated", 10000, rate::isFinishing);
        AppTestSupport.idle(500);
        assertEquals(1, ShadowToast.shownToastCount());

        // The stored comment holds effect 5 and attitude 4, and consult 14202 moves to status 4.
        JSONObject comment = backend.store().where("consultComments", "consultId", "14202").get(0);
        assertEquals(5, comment.getInt("effect"));
        assertEquals(4, comment.getInt("attitude"));
        assertEquals(4, backend.store().get("beforeConsults", "14202").getInt("status"));
        // The rating result is handed back to the chat by hand, after which the chat shows 已评价.
        shadowOf(chat).receiveResult(rateIntent, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.visibleTexts(chat).contains("已评价"));
    }

    @Test
    public void shortQuestionOrMissingAgeIsNotSent() throws Exception {
        logIn("13800014001");
        // The consult count taken before submitting shows whether either rejected submit reached
        // the server.
        int before = backend.store().all("beforeConsults").size();
        Activity submit = open(SubmitConsultActivity.class,
                SubmitConsultActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        EditText age = (EditText) submit.findViewById(R.id.submit_patient_info_age);
        AppTestSupport.idleUntil("default patient", 10000, () -> AGE.equals(age.getText().toString()));
        ((EditText) submit.findViewById(R.id.submit_diease_description)).setText("头疼怎么办");
        // The five-character description is under the ten-character minimum, so a validation toast
        // appears.
        submit.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(200);
        assertEquals("病情描述至少10个字，且需包含中文", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.submit_diease_description)).setText("头疼三天了，吃了止痛药也不见好转");
        // A valid description with an empty age fails on the age instead.
        age.setText("");
        submit.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(500);
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.store().all("beforeConsults").size());
    }

    @Test
    public void attachedPhotoPreviewedAndDeleted() throws Exception {
        logIn("13800014001");
        Activity submit = open(SubmitConsultActivity.class,
                SubmitConsultActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        submit.findViewById(R.id.upload_img_btn).performClick();
        Intent popupIntent = shadowOf(submit).getNextStartedActivity();
        Activity popup = open(PopupPhotoActivity.class, popupIntent).get();
        popup.findViewById(R.id.capture_photo).performClick();
        takePhoto(popup);
        shadowOf(submit).receiveResult(popupIntent, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        GridView grid = (GridView) submit.findViewById(R.id.add_imgs_view);
        // The grid holding two cells marks the photo's arrival, and the upload button is then
        // hidden.
        AppTestSupport.idleUntil("photo in the form", 10000, () -> grid.getAdapter().getCount() == 2);
        assertFalse(submit.findViewById(R.id.upload_img_btn).isShown());

        // Tapping the first grid cell starts ImagePreviewActivity. Its action-bar button finishes
        // the preview with a result that, handed back, leaves one cell and shows the upload button
        // again.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent previewIntent = shadowOf(submit).getNextStartedActivity();
        Activity preview = open(ImagePreviewActivity.class, previewIntent).get();
        preview.findViewById(R.id.actionbar_next_step).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(submit).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(submit.findViewById(R.id.upload_img_btn).isShown());
    }

    @Test
    public void voiceQuestionRecordedInChatIsSent() throws Exception {
        logIn("13800014002");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        tapRow(hub, android.R.id.list, "膝盖上下楼梯时疼，休息后好转，是关节炎吗？");
        Activity chat = next(hub);
        AppTestSupport.idleUntil("answer", 10000, () -> listShows(chat, android.R.id.list, "可能是髌骨软化，请描述一下疼痛的位置。"));
        // The voice icon switches the reply bar to the record button.
        chat.findViewById(R.id.reply_chat_voice_iv).performClick();
        AudioButton record = (AudioButton) chat.findViewById(R.id.reply_chat_voice_record_btn);
        // ACTION_DOWN starts the recording, and getAudioPath then names the file the recorder
        // writes.
        record.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The microphone: the clip lands where the recorder writes it.
        try (FileOutputStream clip = new FileOutputStream(record.getAudioPath())) {
            // The file gets a 6-byte ASCII header plus 1600 zero bytes, 1606 bytes in all.
            clip.write("#!AMR\n".getBytes("US-ASCII"));
            clip.write(new byte[1600]);
        }
        // The press lasts 1.5 seconds of real time before ACTION_UP releases it.
        Thread.sleep(1500);
        record.onTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 0, 0, 0));
        JSONObject consult = backend.store().get("beforeConsults", "14206");
        // When surplusAskNum reaches 2 on consult 14206, the voice question has been stored. Its
        // newest reply's voiceFile must end in .amr and download as the 1606 bytes written.
        AppTestSupport.idleUntil("voice question stored", 10000, () -> consult.optInt("surplusAskNum") == 2);
        List<JSONObject> replies = backend.store().where("beforeReplies", "consultId", "14206");
        String voice = replies.get(replies.size() - 1).getString("voiceFile");
        assertTrue(voice, voice.endsWith(".amr"));
        assertEquals(1606, new URL(voice).openStream().readAllBytes().length);
    }
}
