/*
 * Walks the expert consult flow against the test backend. It reads a doctor's public Q&A and
 * reaches the ask form, submits a paid question and pays on the channel screen, and sees a refusal
 * while a consult with the same expert is still open. It also asks again inside an expert chat and
 * moves a refunded consult into a general consult. expertIntent builds the extras
 * ConsultExpertActivity expects without visiting the doctor page. askExpert logs in the asking
 * patient and presses the ask button, so three tests start from the same point. Assertions read
 * records straight from backend.store(), and most waits use AppTestSupport.idleUntil with a 10
 * second limit.
 */
package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.book.ShadowAliPay;
import com.talvetor.guahao.consult.ConsultExpertActivity;
import com.talvetor.guahao.consult.before.BeforeConsultingListActivity;
import com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity;
import com.talvetor.guahao.consult.expert.ExpertConsultingListActivity;
import com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.changzhou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** CONS-15..18: a doctor's public consults, asking the expert, paying, and the expert consult's chat. */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultJobsTest extends ConsultScreens {
    /** The extras DoctorConsultTask gives: the doctor's page and its consult settings (fee in fen). */
    static Intent expertIntent(String doctorId, String name, int fee) throws Exception {
        // The doctor id also serves as the doctor's user id, so one value names the doctor in both
        // roles.
        DoctorHomePageEntity doctor = new DoctorHomePageEntity();
        doctor.setDoctorId(doctorId);
        doctor.setDoctorUserId(doctorId);
        doctor.setDoctorName(name);
        DoctorConsultTypeEntity type = new DoctorConsultTypeEntity();
        // The consult settings come from JSON: image-text consult on, and one item with business
        // type 0, paid, five places left. Both its fee and its original fee are the given amount.
        // For example, fee 2000 yields fee and originalfee 2000.
        type.updateFromJson(new JSONObject("{\"isImageText\":1,\"items\":[{\"businessType\":0,\"fee\":" + fee
                + ",\"originalfee\":" + fee + ",\"isPay\":1,\"remainNumber\":5}]}"));
        // createIntent packs both entities into the intent as the consult screen reads them.
        return ConsultExpertActivity.createIntent(RuntimeEnvironment.getApplication(), doctor, type);
    }

    /** 周强 (13800014003) taps the ask button on the expert's consult screen. */
    private static Activity askExpert(String doctorId, String name, int fee) throws Exception {
        // Logging in stores the personal info on the application, which the consult screen uses to
        // know who is asking.
        logIn("13800014003");
        Activity expert = open(ConsultExpertActivity.class, expertIntent(doctorId, name, fee)).get();
        // Half a second of idling lets the screen's loading finish before the click.
        AppTestSupport.idle(500);
        // What the click leads to depends on the backend. Expert 3006 opens the ask flow, while
        // expert 3001 answers with a refusal toast.
        expert.findViewById(R.id.btn_consult).performClick();
        return expert;
    }

    /** CONS-15, CONS-16: the doctor page's 图文咨询 panel opens the expert's public Q&A, then one of them. */
    @Test
    public void readExpertPublicConsultsThenAskTheSameExpert() throws Exception {
        logIn("13800014001");
        // Opens doctor 3001's home page through createIntentForExpertSchedule, with 2 passed
        // through as given.
        Activity home = open(DoctorHomeActivity.class, DoctorHomeActivity.createIntentForExpertSchedule("3001", 2)).get();
        // The image consult panel becomes clickable only once the doctor page has loaded, so the
        // wait checks both that the view exists and that it has a listener.
        AppTestSupport.idleUntil("image consult panel", 10000, () -> home.findViewById(R.id.expert_consult_image) != null
                && home.findViewById(R.id.expert_consult_image).hasOnClickListeners());
        home.findViewById(R.id.expert_consult_image).performClick();
        // next() polls for the started intent and then creates that activity with it.
        Activity expert = next(home);
        assertEquals(ConsultExpertActivity.class, expert.getClass());
        // One known question's row marks the public consult list as loaded, before another
        // question is tapped.
        AppTestSupport.idleUntil("public consults", 10000, () -> row(
                (ListView) expert.findViewById(R.id.listview), "血压150/95，吃降压药后总是头晕，需要换药吗？") != null);
        tapRow(expert, R.id.listview, "心跳偶尔漏跳一拍，心电图正常，要紧吗？");
        Activity detail = next(expert);
        assertEquals(ExpertConsultDetailActivity.class, detail.getClass());
        // The detail screen lists the expert's answer in android.R.id.list.
        AppTestSupport.idleUntil("the expert's answer", 10000,
                () -> listShows(detail, android.R.id.list, "偶发早搏多为良性，注意休息，少喝浓茶咖啡。"));
        detail.findViewById(R.id.expert_consult_detail_oprate).performClick();
        // nextIntent idles 100 ms up to 100 times, so it waits about ten seconds and returns null
        // if nothing was started.
        Intent ask = nextIntent(detail);
        assertEquals(SubmitExpertConsultActivity.class.getName(), ask.getComponent().getClassName());
    }

    @Test
    public void submitPaidExpertConsultHandsOverToPayment() throws Exception {
        // Expert 3006 at 2000 fen. This patient has no earlier consult with 3006, so the ask goes
        // through.
        Activity expert = askExpert("3006", "孙伟", 2000);
        // The empty-history hint shows the expert's public consult list loaded with no entries.
        AppTestSupport.idleUntil("empty hint", 10000, () -> AppTestSupport.visibleTexts(expert).contains("暂无咨询历史"));
        Activity submit = next(expert);
        assertEquals(SubmitExpertConsultActivity.class, submit.getClass());
        // The form prefills the logged-in account's default patient.
        AppTestSupport.idleUntil("default patient", 10000, () -> AppTestSupport.visibleTexts(submit).contains("周强"));
        ((EditText) submit.findViewById(R.id.submit_diease_description)).setText("咳嗽两个月，夜里加重，拍片说有慢性支气管炎，该怎么治疗？");
        // Submitting stores the consult on the backend and then starts the payment channel screen.
        submit.findViewById(R.id.actionbar_next_step).performClick();
        Intent pay = nextIntent(submit);
        assertEquals(AppointmentPayChannelActivity.class.getName(), pay.getComponent().getClassName());

        JSONObject consult = null;
        // The loop keeps the last consult the store returns for expert 3006.
        for (JSONObject c : backend.store().where("beforeConsults", "expertId", "3006")) consult = c;
        // Patient 14003 belongs to the account askExpert logs in. isPay is 0 until payment
        // completes.
        assertEquals("14003", consult.getString("patientId"));
        assertEquals(0, consult.getInt("isPay"));
        // The payment intent's extras must carry this consult's order id. The whole extras text is
        // the failure message.
        assertTrue(pay.getExtras().toString(), pay.getExtras().toString().contains(consult.getString("consultOrderId")));

        Activity channels = open(AppointmentPayChannelActivity.class, pay).get();
        AppTestSupport.idleUntil("pay channels", 10000, () -> AppTestSupport.visibleTexts(channels).contains("支付宝"));
        AppTestSupport.click(channels, "支付宝");
        String orderNo = consult.getString("consultOrderId");
        // Waits until ShadowAliPay has recorded an order whose text contains the consult's order
        // id. This shows the payment request was made for this consult.
        AppTestSupport.idleUntil("Alipay's answer", 10000, () -> String.valueOf(ShadowAliPay.lastOrder).contains(orderNo));
        AppTestSupport.idle(500);
        // Before any payment result arrives, the channel screen stays open and the consult stays
        // unpaid.
        assertFalse(channels.isFinishing());
        assertEquals(0, consult.getInt("isPay"));

        // payPaid drives the paid outcome on the channel screen with a 10 second limit. The same
        // JSONObject read earlier then shows isPay 1, so the test relies on the store updating its
        // records in place.
        ShadowAliPay.payPaid(channels, 10000);
        assertEquals(1, consult.getInt("isPay"));
    }

    @Test
    public void openConsultWithTheSameExpertRefusesANewOne() throws Exception {
        // Expert 3001 already has an open consult from this patient in the backend data, so the
        // ask is refused with a toast and no screen is started.
        Activity expert = askExpert("3001", "王建国", 3000);
        AppTestSupport.idleUntil("refusal", 10000,
                () -> "您向该医生的咨询尚未结束，暂不能再次咨询".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(expert).getNextStartedActivity());
    }

    @Test
    public void expertConsultChatAsksAgain() throws Exception {
        logIn("13800014003");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        // tapRow finds the hub row by the consult's question text and taps it.
        tapRow(hub, android.R.id.list, "血压150/95，吃降压药后总是头晕，需要换药吗？");
        Activity chat = next(hub);
        assertEquals(ExpertConsultingListActivity.class, chat.getClass());
        AppTestSupport.idleUntil("expert's answer", 10000,
                () -> listShows(chat, android.R.id.list, "头晕可能是降压过快，先把药量减半，一周后复测血压。"));
        // Tapping the doctor's photo on the answer row starts the doctor's page, carrying 3001 as
        // expert_id.
        row((ListView) chat.findViewById(android.R.id.list), "头晕可能是降压过快，先把药量减半，一周后复测血压。")
                .findViewById(R.id.doct_brief_photo_layout).performClick();
        assertEquals("3001", nextIntent(chat).getStringExtra("expert_id"));
        ((EditText) chat.findViewById(R.id.reply_chat_text_et)).setText("减量后血压140/90，还需要加药吗？");
        // When surplusAskNum on consult 14203 reaches 1, the server has taken the question. The
        // newest stored reply must then be the text sent.
        chat.findViewById(R.id.reply_chat_send_btn).performClick();
        JSONObject consult = backend.store().get("beforeConsults", "14203");
        AppTestSupport.idleUntil("question stored", 10000, () -> consult.optInt("surplusAskNum") == 1);
        List<JSONObject> replies = backend.store().where("beforeReplies", "consultId", "14203");
        assertEquals("减量后血压140/90，还需要加药吗？", replies.get(replies.size() - 1).getString("content"));
    }

    @Test
    public void refundedExpertConsultMovesToGeneralConsult() throws Exception {
        logIn("13800014003");
        Activity hub = open(MyConsultationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class)).get();
        tapRow(hub, android.R.id.list, "孩子体检发现甲状腺结节，需要手术吗？");
        Activity chat = next(hub);
        // The offer to move the consult appears only after the refunded consult has loaded, so the
        // view must both exist and be shown.
        AppTestSupport.idleUntil("move offer", 10000, () -> chat.findViewById(R.id.change_quanke_tip) != null
                && chat.findViewById(R.id.change_quanke_tip).isShown());
        // Accepting the move creates a new consult. Record 14205 gets a transferId pointing to it,
        // and the new record has consultObject 0.
        chat.findViewById(R.id.change_quanke_detail_next).performClick();
        Activity general = next(chat);
        assertEquals(BeforeConsultingListActivity.class, general.getClass());
        String newId = backend.store().get("beforeConsults", "14205").getString("transferId");
        assertEquals(0, backend.store().get("beforeConsults", newId).getInt("consultObject"));
        // The moved question must appear in the general consult's thread.
        AppTestSupport.idleUntil("question in general consult", 10000,
                () -> listShows(general, android.R.id.list, "孩子体检发现甲状腺结节，需要手术吗？"));
    }
}
