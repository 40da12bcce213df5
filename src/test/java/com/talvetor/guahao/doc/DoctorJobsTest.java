/*
 * Exercises the doctor pages against a local test backend. Each test starts a screen from its
 * intent, waits for texts, clicks rows, menus and buttons, and then checks both what is shown and
 * what the backend stored. setUp starts the backend and takes the app's injected ServerApi. Tests
 * use it to log in, to fetch entities that are passed into screens, and to call endpoints directly
 * so the backend's own refusals can be checked. Started intents are only recorded, so tests read
 * them with getNextStartedActivity and feed results back with receiveResult wherever a screen
 * waits for one.
 */
package com.talvetor.guahao.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.talvetor.guahao.AppTestSupport.click;
import static com.talvetor.guahao.AppTestSupport.clickRow;
import static com.talvetor.guahao.AppTestSupport.next;
import static com.talvetor.guahao.AppTestSupport.nextIntent;
import static com.talvetor.guahao.AppTestSupport.row;
import static com.talvetor.guahao.AppTestSupport.rowView;
import static com.talvetor.guahao.AppTestSupport.rows;
import static com.talvetor.guahao.AppTestSupport.screen;
import static com.talvetor.guahao.AppTestSupport.start;
import static com.talvetor.guahao.AppTestSupport.texts;
import static com.talvetor.guahao.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.book.ShadowAliPay;
import com.talvetor.guahao.doctor.DoctExpertVoteListActivity;
import com.talvetor.guahao.doctor.DoctorApplyActivity;
import com.talvetor.guahao.doctor.DoctorApplyVideoActivity;
import com.talvetor.guahao.doctor.DoctorCommentAddActivity;
import com.talvetor.guahao.doctor.DoctorCommentListActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.doctor.DoctorPublishActivity;
import com.talvetor.guahao.doctor.DoctorSubmitApplyActivity;
import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.doctor.RuleActivity;
import com.talvetor.guahao.doctor.TextInformationActivity;
import com.talvetor.guahao.me.contact.UpdateContactActivity;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.ScoreStar;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.MessageApi;
import roboguice.RoboGuice;

/** DOC-01 to 16: a doctor's page and its tabs, comments, votes, publications, trends, applications. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {
    /**
     * Started before each test. Its store is queried to check what the screens sent, and its port
     * builds the expected URLs.
     */
    private BackendServer backend;
    private Application app;
    /**
     * Taken from the app's RoboGuice injector. Tests log in through it before starting screens
     * that need a user, and also call endpoints on it directly.
     */
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    /** DOC-01: the doctor's page shows the header, expertise, intro, hospitals, labels and latest publication. */
    @Test
    public void doctorHomeShowsProfile() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        // Waiting for the publication text makes sure the profile has loaded before the profile
        // assertions run.
        waitFor(home, "本周四下午门诊停诊一次，已预约的患者请改约。");
        assertShows(home, "许文华", "主任医师", "教授", "2680", "高血压、冠心病、心力衰竭的诊治",
                "从事心血管内科临床与教学工作二十余年，擅长高血压的个体化治疗。", "常州市第一人民医院  心血管内科",
                "高血压(2)", "冠心病(1)", "最新动态（2）");
        // Clicking the latest publication only records an intent. The test reads it to check that
        // it targets the publications screen for the same doctor id.
        click(home, "本周四下午门诊停诊一次，已预约的患者请改约。");
        Intent publications = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorPublishActivity.class.getName(), screen(publications));
        assertEquals("70001", publications.getStringExtra("doctor_id"));
    }

    /** DOC-02: the schedule tab lists the shifts of each hospital department with the booking rules; a free one books. */
    @Test
    public void scheduleTabShowsRulesAndBooksAShift() throws Exception {
        // Logs in first, so the booking form is reached as a logged-in user.
        api.login("13900070201", "123456", "device-doc");
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        waitFor(home, "高血压(2)");
        click(home, "挂号");
        row(home.getWindow(), "心血管内科-常州市第一人民医院");
        // Opening the rule layout under the department row reveals the hospital and doctor rules
        // asserted next.
        home.findViewById(R.id.item_rule_layout).performClick();
        waitFor(home, "医生规则\n每位就诊人每月限约两次。");
        assertShows(home, "医院规则\n预约成功后请于就诊当日提前30分钟到门诊大厅取号。", "医生规则\n每位就诊人每月限约两次。",
                "每天07:30放号", "请携带既往心电图资料。");
        // The full shift shows 约满. The shift labelled with tomorrow's date is the free one, and
        // tapping it records a booking-form intent carrying shift 70011.
        row(home.getWindow(), "约满");
        clickRow(home.getWindow(), dateOf(1));
        Intent form = shadowOf(home).getNextStartedActivity();
        // The shift travels as a Serializable extra under the app's package-qualified key.
        assertEquals("70011", ((ShiftTable) form.getSerializableExtra("com.talvetor.plat.changzhou.extra.SHIFT_TABLE")).getShiftId());
        assertEquals(AppointmentInfoActivity.class, start(form).getClass());
    }

    /** DOC-10: the schedule tab's latest-shift row opens the places the doctor practises at. */
    @Test
    public void practicePointsFromTheScheduleTab() throws Exception {
        // The second argument picks the tab the page opens on. It is 1 here for the schedule tab,
        // and 2 in the consult test for the consult tab.
        Activity home = start(DoctorHomeActivity.createIntentForExpertSchedule("70001", 1));
        // The row label joins tomorrow's ISO date with the morning marker, matching the
        // latest-shift row.
        click(home, dateOf(1) + " 上午");
        Activity points = next(home);
        waitFor(points, "周五下午 特需门诊");
        assertShows(points, "常州市第一人民医院（常州市天宁区局前街1号）", "周二上午 专家门诊（门诊楼三楼）",
                "常州市中医医院（常州市天宁区和平北路3号）");
    }

    /** DOC-03: opened on the consult tab, the doctor's consult services show their prices; video starts a video consult. */
    @Test
    public void consultTabShowsPricesAndStartsVideo() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpertSchedule("70001", 2));
        waitFor(home, "视频问诊，每次最长15分钟");
        // Each service name is followed by its price, checked as separate visible texts.
        assertShows(home, "图文咨询", "20", "电话咨询", "50", "视频问诊", "30");
        click(home, "视频问诊");
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorVideoApplyActivity.class.getName(), screen(video));
        assertEquals("70001", video.getStringExtra("doctor_id"));
    }

    /** The consult tab is not open yet from a tab click: a toast, and the shown tab stays. */
    @Test
    public void consultTabClickIsNotOpenYet() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        waitFor(home, "高血压(2)");
        // Tapping the consult tab only toasts. The absent video-consult view confirms the consult
        // tab's content was never built.
        click(home, "受邀咨询");
        assertEquals("此功能暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
        assertShows(home, "高血压(2)");
        assertEquals(null, home.findViewById(R.id.expert_consult_video));
    }

    /** DOC-04: the reviews tab counts the reviews, shows the satisfaction and lists them, follow-ups included. */
    @Test
    public void reviewsTabShowsSatisfactionAndComments() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        waitFor(home, "高血压(2)");
        click(home, "投稿共享");
        // The satisfaction text arrives with the reviews, so waiting for it ensures the count and
        // rows are loaded.
        waitFor(home, "服务态度满意度：93%满意");
        assertShows(home, "3条");
        row(home.getWindow(), "许医生问诊非常仔细，调整用药后血压平稳了。");
        row(home.getWindow(), "追加：复诊时血压已经正常。");
        row(home.getWindow(), "支架术后随访，医生态度很好。");
    }

    /** DOC-05: following a doctor from the page's menu, then unfollowing, as the backend keeps it. */
    @Test
    public void followAndUnfollowADoctor() throws Exception {
        api.login("13900070202", "123456", "device-doc");
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        waitFor(home, "高血压(2)");
        // The action-bar button opens a menu dialog, and its rows are clicked by their text.
        home.findViewById(R.id.actionbar_next_btn).performClick();
        clickRow(ShadowDialog.getLatestDialog().getWindow(), "关注医生");
        // Following is asynchronous. The test polls the toast for up to fifteen seconds, then
        // checks this user's favourites in the backend store.
        AppTestSupport.idleUntil("followed", 15000, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().where("doctorFavorites", "userId", "70202").size());
        // Besides storing the favourite, the page sets its own result code to 1002.
        assertEquals(1002, shadowOf(home).getResultCode());

        home.findViewById(R.id.actionbar_next_btn).performClick();
        clickRow(ShadowDialog.getLatestDialog().getWindow(), "取消关注");
        AppTestSupport.idleUntil("unfollowed", 15000, () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // After unfollowing, no favourite remains for this user.
        assertEquals(0, backend.store().where("doctorFavorites", "userId", "70202").size());
    }

    /** Following a doctor twice keeps one favourite; unfollowing one not followed is refused. */
    @Test
    public void followingTwiceKeepsOneFavourite() throws Exception {
        api.login("13900070203", "123456", "device-doc");
        api.addDoctorFavorite("70002", null, null, null);
        // A repeated follow call must still leave one stored favourite, and the doctor's page
        // relation then reads 1.
        api.addDoctorFavorite("70002", null, null, null);
        assertEquals(1, backend.store().where("doctorFavorites", "userId", "70203").size());
        assertEquals(1, api.getDoctorHomePage("70002").getRelation());
        api.cancelDoctorFavorite("70002");
        // The second cancel must throw. fail runs only if the call returns normally, and the
        // backend's refusal message is checked.
        try {
            api.cancelDoctorFavorite("70002");
            fail("unfollowed twice");
        } catch (OperationFailedException e) {
            assertEquals("您没有收藏该医生", e.getMessage());
        }
    }

    /** DOC-06: a label of the doctor's page lists the comments on that disease. */
    @Test
    public void labelListsTheCommentsOfItsDisease() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        // The label text includes its comment count. Clicking it opens that disease's comment
        // list, which must hold its hypertension comments but not the stent follow-up.
        click(home, "高血压(2)");
        Activity comments = next(home);
        waitFor(comments, "高血压（2条评价）");
        row(comments.getWindow(), "医生很耐心，讲解了饮食注意事项。");
        // rows returns a single string, so contains here is a substring match over the text of
        // every row.
        assertTrue(rows(comments.getWindow()).contains("许医生问诊非常仔细，调整用药后血压平稳了。"));
        assertFalse(rows(comments.getWindow()).contains("支架术后随访，医生态度很好。"));
    }

    /** DOC-07: the doctor's publications, newest first; an article opens its page and a picture its preview. */
    @Test
    public void publicationsOpenArticlesAndPictures() throws Exception {
        Activity publications = start(DoctorPublishActivity.createIntent(app, "70001"));
        waitFor(publications, "医生动态（2）");
        // Only the title-content area of the row opens the article, so the click goes to that
        // child view.
        rowView(publications.getWindow(), "夏季高血压的用药调整").findViewById(R.id.text_title_content_ll).performClick();
        Intent article = shadowOf(publications).getNextStartedActivity();
        assertEquals(WebShareAcvtiity.class.getName(), screen(article));
        // The expected article URL is built from the backend's port, so it matches whichever port
        // was bound.
        assertEquals(backendUrl("/h5/article/70301"), article.getStringExtra("web_url"));
        GridView pictures = rowView(publications.getWindow(), "本周四下午门诊停诊一次").findViewById(R.id.gridImageList);
        // An item click at position 0 with a null view fires the picture grid's item listener for
        // the first picture.
        pictures.performItemClick(null, 0, 0);
        Intent preview = shadowOf(publications).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), screen(preview));
    }

    /** DOC-08: the vote ranking lists the diseases by votes; a disease lists its comments. */
    @Test
    public void voteRankingLeadsToComments() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        click(home, "患者投票");
        Activity votes = next(home);
        row(votes.getWindow(), "冠心病");
        ListView ranking = votes.findViewById(android.R.id.list);
        // The ranking adapter holds ExpertLabel entities, and the top item must be the disease
        // with the most votes.
        assertEquals("高血压", ((ExpertLabel) ranking.getItemAtPosition(0)).getDiseaseName());
        // The rows' text shows each disease's name and vote count in list form.
        assertTrue(rows(votes.getWindow()).contains("[高血压, 2票]"));
        clickRow(votes.getWindow(), "冠心病");
        Intent comments = shadowOf(votes).getNextStartedActivity();
        assertEquals(DoctorCommentListActivity.class.getName(), screen(comments));
        // The comment list receives the whole ExpertLabel under the disease_id key, and its id is
        // checked.
        assertEquals("d002", ((ExpertLabel) comments.getSerializableExtra("disease_id")).getDiseaseId());
    }

    /** DOC-09: voting for a doctor on a disease with a comment and four ratings; the ranking counts it. */
    @Test
    public void voteForADoctor() throws Exception {
        api.login("13900070203", "123456", "device-doc");
        // The vote list is built from the doctor's page entity fetched through the API.
        Activity votes = start(DoctExpertVoteListActivity.createIntent(app, api.getDoctorHomePage("70002")));
        click(votes, "投票");
        Intent voteIntent = shadowOf(votes).getNextStartedActivity();
        Activity vote = start(voteIntent);
        ((EditText) vote.findViewById(R.id.editDiseaseName)).setText("哮喘");
        ((EditText) vote.findViewById(R.id.editContent)).setText("医生讲解详细，用药后咳嗽明显减轻了。");
        // All four ratings are set to 4, so the submission carries every score.
        for (int id : new int[]{R.id.ratingGuideService, R.id.ratingWaitingTime, R.id.ratingDoctorAttitude, R.id.ratingtreatmentEffect}) {
            ((RatingBar) vote.findViewById(id)).setRating(4);
        }
        click(vote, "提交");
        // The vote screen finishes once the backend has answered. The test waits for that before
        // reading the success toast.
        AppTestSupport.idleUntil("vote sent", 15000, vote::isFinishing);
        assertEquals("投票成功！", ShadowToast.getTextOfLatestToast());

        // Returning OK to the list makes it refresh. The new disease then shows one vote, and the
        // vote button is hidden for a user who has voted.
        shadowOf(votes).receiveResult(voteIntent, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil("vote counted", 15000, () -> rows(votes.getWindow()).contains("[哮喘, 1票]"));
        assertEquals(View.GONE, votes.findViewById(R.id.btnVoteLayout).getVisibility());
    }

    /** Votes: a guest is asked to log in, a comment too short is refused on screen, a second vote by the backend. */
    @Test
    public void votingRules() throws Exception {
        // No one is logged in yet, so voting leads to the login screen.
        Activity guestVotes = start(DoctExpertVoteListActivity.createIntent(app, api.getDoctorHomePage("70002")));
        click(guestVotes, "投票");
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(guestVotes).getNextStartedActivity()));

        api.login("13900070202", "123456", "device-doc");
        Activity vote = start(DoctorCommentAddActivity.createIntent(app, "70002", "沈静"));
        ((EditText) vote.findViewById(R.id.editDiseaseName)).setText("咳嗽");
        ((EditText) vote.findViewById(R.id.editContent)).setText("很好");
        // A two-character comment fails the screen's rule of at least ten characters including
        // Chinese ones, so it is refused with a toast.
        click(vote, "提交");
        AppTestSupport.idle(200);
        assertEquals("就诊经历输入无效(至少填写10个字符且包含中文字符)", ShadowToast.getTextOfLatestToast());

        // The duplicate vote is sent straight through the API, so the backend's check is tested
        // rather than the screen's. The first call must succeed and the second must throw.
        DoctorCommentReq second = new DoctorCommentReq();
        second.setExpertId("70002");
        second.setDiseaseName("咳嗽");
        second.setContent("复诊后症状明显好转，谢谢医生。");
        second.setEffect(ScoreStar.fromValue(5));
        second.setAttitude(ScoreStar.fromValue(5));
        second.setGuideService(ScoreStar.fromValue(4));
        second.setWaitingTime(ScoreStar.fromValue(4));
        api.submitDoctorComment(second);
        try {
            api.submitDoctorComment(second);
            fail("voted twice");
        } catch (OperationFailedException e) {
            assertEquals("您已经给该医生投过票了", e.getMessage());
        }
    }

    /** DOC-11: applying from the doctor's menu to be his patient, with a patient, a date, the disease and a photo. */
    @Test
    public void applyToBecomeTheDoctorsPatient() throws Exception {
        // Patient applications need the profile that the app keeps after a login.
        logInWithProfile("13900070204");
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        waitFor(home, "高血压(2)");
        home.findViewById(R.id.actionbar_next_btn).performClick();
        clickRow(ShadowDialog.getLatestDialog().getWindow(), "申请成为患者");
        Activity choose = next(home);
        waitFor(choose, "请选择申请成为许文华医生患者的就诊人");
        clickRow(choose.getWindow(), "韩雪");
        // Next step records the application form's intent. It is kept so a result can be returned
        // to the choose screen at the end.
        choose.findViewById(R.id.actionbar_next_step).performClick();
        Intent applyIntent = shadowOf(choose).getNextStartedActivity();
        Activity apply = start(applyIntent);
        ((EditText) apply.findViewById(R.id.editDiseaseName)).setText("高血压");
        apply.findViewById(R.id.itemDateTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 6 appears as the seventh month in the
        // text checked below.
        picker.updateDate(2016, 6, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(200);
        assertShows(apply, "2016年07月08日");
        // A picture is attached through the gallery path, and its uploaded URL is checked in the
        // stored application.
        addPhoto(apply);
        apply.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idleUntil("application sent", 15000, apply::isFinishing);

        // The application is looked up by patient id. The date is stored in ISO form, while the
        // screen shows it in the Chinese form.
        JSONObject sent = backend.store().where("doctorApplies", "patientId", "70214").get(0);
        assertEquals("70001", sent.getString("doctorId"));
        assertEquals("2016-07-08", sent.getString("clinicDate"));
        assertEquals("高血压", sent.getString("disease"));
        assertTrue(sent.toString(), sent.getString("imagePath").startsWith(backendUrl("/files/")));
        // Returning OK to the choose screen makes it finish as well.
        shadowOf(choose).receiveResult(applyIntent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    /** Applying: a patient whose application waits is asked about again; the disease may not be empty. */
    @Test
    public void applicationRules() throws Exception {
        logInWithProfile("13900070204");
        DoctorHomePageEntity doctor = api.getDoctorHomePage("70001");
        Activity choose = start(DoctorApplyActivity.createIntent(app, doctor));
        // The add-patient row opens the contact editor instead of selecting a patient.
        clickRow(choose.getWindow(), "新增就诊人");
        assertEquals(UpdateContactActivity.class.getName(), screen(shadowOf(choose).getNextStartedActivity()));
        clickRow(choose.getWindow(), "韩小雨");
        // Choosing a patient whose application is pending shows a question in a popup. The test
        // polls for the app's latest popup window.
        AppTestSupport.idleUntil("the question", 15000, () -> shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("韩小雨的申请正在等待医生确认，是否再次申请？"));
        // While the question is unanswered, next step starts no screen.
        choose.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(200);
        assertEquals(null, shadowOf(choose).getNextStartedActivity());

        ContactEntity patient = new ContactEntity();
        patient.setPatientId("70214");
        // The submit screen is built from just a patient id. With the disease left empty, the
        // screen refuses and stays open.
        Activity apply = start(DoctorSubmitApplyActivity.createIntent(app, doctor, patient));
        apply.findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idle(200);
        assertEquals("疾病不可以为空", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    /** DOC-12: the news of the doctors I follow, newest first, all of them after a pushed one; a doctor's name opens his page. */
    @Test
    public void newsFromFollowedDoctors() throws Exception {
        api.login("13900070206", "123456", "device-doc");
        // Push is connected first, so the message sent next reaches the push manager. Its trends
        // query is then polled until one item is stored.
        AppTestSupport.connectPush(api);
        new MessageApi(backend).push("70206", "push_doctor_patient", new JSONObject().put("type", 1).put("id", "70303"));
        AppTestSupport.idleUntil("pushed news", 20000, () -> PushManager.getInstance(app).getTrendsQuery().count() == 1);
        Activity trends = start(new Intent(app, DoctorTrendsActivity.class));
        row(trends.getWindow(), "夏季高血压的用药调整");
        ListView news = trends.findViewById(android.R.id.list);
        // The pushed publication 70303 comes first in the list.
        assertEquals("70303", ((DoctorTrendsEntity) news.getItemAtPosition(0)).getPublishId());
        assertTrue(rows(trends.getWindow()).contains("本周四下午门诊停诊一次，已预约的患者请改约。"));
        // Only the name view in the row opens the doctor's page. The other doctor's news row is
        // used, so the expert id differs from 70001.
        rowView(trends.getWindow(), "换季时节注意预防哮喘发作。").findViewById(R.id.textName).performClick();
        Intent doctor = shadowOf(trends).getNextStartedActivity();
        assertEquals(DoctorHomeActivity.class.getName(), screen(doctor));
        assertEquals("70002", doctor.getStringExtra("expert_id"));
    }

    /** DOC-13: a doctor's video-consult page: the next slot with its price and places left, the video comments. */
    @Test
    public void videoConsultPageShowsTheNextSlot() throws Exception {
        Activity page = start(DoctorVideoApplyActivity.createIntent(app, "70001"));
        row(page.getWindow(), "30元/15分钟");
        row(page.getWindow(), "视频问诊很方便，医生讲解清楚。");
        // These texts are checked against the rows rather than the visible texts. The slot time is
        // rendered with a leading tab character.
        assertRows(page, "许文华", "主任医师", "常州市第一人民医院", "心血管内科", "医生离线", "剩余名额：20", "\t09:00 - 11:00");
        assertShows(page, "立即购买");
        page.findViewById(R.id.submit_btn_hand).performClick();
        // With no login, tapping buy leads to the login screen.
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(page).getNextStartedActivity()));
    }

    /** DOC-13: before a doctor's slot opens, I can ask to be reminded when he is online. */
    @Test
    public void remindMeWhenTheDoctorIsOnline() throws Exception {
        logInWithProfile("13900070203");
        Activity page = start(DoctorVideoApplyActivity.createIntent(app, "70002"));
        waitFor(page, "设置在线提醒");
        page.findViewById(R.id.submit_btn_hand).performClick();
        waitFor(page, "已设置提醒");
        // The reminder is stored under a key joining the user id and the slot's schedule id.
        assertEquals(1, backend.store().where("videoreminds", "key", "70203:70022").size());
    }

    /**
     * DOC-14: applying for a video consult with patient, disease, description, a photo and the
     * agreement, then paying: Alipay answers unpaid, so the consult is not mine and the doctor's page
     * offers to buy again; paid (test shadow), it is listed waiting and its order names Alipay.
     */
    @Test
    public void applyForAVideoConsultThenPay() throws Exception {
        logInWithProfile("13900070205");
        Activity page = start(DoctorVideoApplyActivity.createIntent(app, "70001"));
        waitFor(page, "立即购买");
        // With a profile logged in, the buy button opens the application form instead of the login
        // screen.
        page.findViewById(R.id.submit_btn_hand).performClick();
        Activity form = next(page);
        waitFor(form, "杨成");
        assertShows(form, "许文华", "30元/最长15分钟", "下一步：选择支付方式");
        ((EditText) form.findViewById(R.id.editDiseaseName)).setText("高血压");
        ((EditText) form.findViewById(R.id.submit_diease_description)).setText("最近一周血压波动明显，伴有头晕乏力。");
        addPhoto(form);
        ((CheckBox) form.findViewById(R.id.agreement_checkbox)).setChecked(true);
        // Submitting stores the consult on the backend and records the pay-channel intent.
        form.findViewById(R.id.video_submite_btn).performClick();
        Intent pay = nextIntent(form);

        JSONObject consult = backend.store().where("videoconsults", "userId", "70205").get(0);
        assertEquals(AppointmentPayChannelActivity.class.getName(), screen(pay));
        // The order number stored with the consult must equal the one passed to the pay screen.
        assertEquals(consult.getString("orderNo"), pay.getStringExtra("com.talvetor.plat.changzhou.extra.PAY_ORDER_ID"));
        assertEquals("70021", consult.getString("scheduleId"));
        assertEquals("高血压", consult.getString("disease"));
        assertEquals("最近一周血压波动明显，伴有头晕乏力。", consult.getString("content"));
        assertTrue(consult.getString("images").startsWith(backendUrl("/files/")));
        Activity channels = start(pay);
        click(channels, "支付宝");
        // Alipay is shadowed, so the order string it received is polled until it names this order.
        AppTestSupport.idleUntil("Alipay's answer", 15000, () -> String.valueOf(ShadowAliPay.lastOrder)
                .contains("out_trade_no=\"" + consult.getString("orderNo") + "\"&subject"));
        // The fee must be the 30 yuan price written with two decimals.
        assertTrue(ShadowAliPay.lastOrder.contains("total_fee=\"30.00\""));
        AppTestSupport.idle(500);
        assertFalse(channels.isFinishing());
        // The payment record, keyed by a prefix and the order number, is still unpaid.
        assertEquals(0, backend.store().get("payments", "3:" + consult.getString("orderNo")).getInt("paid"));
        // Returning CANCELED to the form makes it show the failure dialog. The consult then stays
        // out of the user's list, and the doctor's page offers buying again.
        shadowOf(form).receiveResult(pay, Activity.RESULT_CANCELED, null);
        AppTestSupport.idle(200);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败，请重新购买！"));
        assertTrue(api.getVideoConsultList(1, 20, null).getConsults().isEmpty());
        Activity again = start(DoctorVideoApplyActivity.createIntent(app, "70001"));
        waitFor(again, "立即购买");
        // A fixed wait gives the page time to show any order link before the test checks that it
        // is absent.
        AppTestSupport.idle(1000);
        assertFalse(AppTestSupport.visibleTexts(again).contains("查看订单详情"));

        // The still-open pay screen is now paid through the shadow. Afterwards the consult is
        // listed with order status 0, and the page links to its order, whose details name Alipay.
        ShadowAliPay.payPaid(channels, 15000);
        assertEquals(0, api.getVideoConsultList(1, 20, null).getConsults().get(0).getOrderStatus());
        Activity bought = start(DoctorVideoApplyActivity.createIntent(app, "70001"));
        waitFor(bought, "查看订单详情");
        click(bought, "查看订单详情");
        waitFor(next(bought), "支付方式：支付宝");
    }

    /** A video consult is applied for only once the agreement is accepted. */
    @Test
    public void videoApplicationNeedsTheAgreement() throws Exception {
        logInWithProfile("13900070205");
        // The stored slot's consultTotalTime is set to 0 before the slot is fetched, so the form
        // is built from the changed slot.
        backend.store().get("videoschedules", "70022").put("consultTotalTime", 0);
        VideoScheduleEntity slot = api.getVideoSchedule("70002", 1, 1);
        Activity form = start(DoctorApplyVideoActivity.createIntent(app, slot));
        waitFor(form, "杨成");
        assertShows(form, "下一步：选择支付方式");
        ((EditText) form.findViewById(R.id.submit_diease_description)).setText("咳嗽两周，夜间加重明显。");
        // The agreement box is left unticked, so submitting only toasts and starts no pay screen.
        form.findViewById(R.id.video_submite_btn).performClick();
        AppTestSupport.idle(200);
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /** DOC-15: a doctor's booking rules, those of his hospital, department and his own. */
    @Test
    public void bookingRules() throws Exception {
        OrderRule rule = api.getOrderRule("1001", "2001", "70001");
        // The rule is fetched directly and passed in as an extra. The department's empty rule
        // shows as 暂无.
        Activity rules = start(new Intent(app, RuleActivity.class).putExtra("OrderRule", rule));
        assertShows(rules, "出诊规则", "医院规则：\n预约成功后请于就诊当日提前30分钟到门诊大厅取号。", "科室规则：\n暂无",
                "医生规则：\n每位就诊人每月限约两次。");
    }

    /** DOC-16: a doctor's full introduction. */
    @Test
    public void fullIntroduction() throws Exception {
        DoctorHomePageEntity doctor = api.getDoctorHomePage("70001");
        // The intro screen reads the whole page entity from the extra.
        Activity intro = start(new Intent(app, TextInformationActivity.class).putExtra("DoctorHomePageEntity", doctor));
        assertShows(intro, "医生介绍", "许文华", "常州市第一人民医院", "心血管内科", "主任医师", "教授",
                "医生简介：\n从事心血管内科临床与教学工作二十余年，擅长高血压的个体化治疗。", "擅长：\n高血压、冠心病、心力衰竭的诊治");
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> shown(Activity activity) {
        // Reads the visible texts again on each call, so assertions see the screen as it is now.
        return AppTestSupport.visibleTexts(activity);
    }

    private static void assertShows(Activity activity, String... expected) {
        // Passes when every expected text appears among the visible texts, in any order. On
        // failure, the message lists what was shown.
        assertTrue(shown(activity).toString(), shown(activity).containsAll(Arrays.asList(expected)));
    }

    private static void assertRows(Activity activity, String... expected) {
        // Checks each text as a substring of the rows string, reading it afresh each time. The
        // message is the rows string itself.
        for (String text : expected) assertTrue(rows(activity.getWindow()), rows(activity.getWindow()).contains(text));
    }

    private static String dateOf(int day) {
        // Returns the ISO date the given number of days from today. For example, 1 gives tomorrow
        // as yyyy-MM-dd, the form the shift rows use.
        return java.time.LocalDate.now().plusDays(day).toString();
    }

    private String backendUrl(String path) {
        return "http://localhost:" + backend.port() + path;
    }

    /** Logs in as the login screen does, keeping the profile the way the app reads it after a login. */
    private void logInWithProfile(String mobile) throws Exception {
        // Every test user here logs in with the same password and device name.
        api.login(mobile, "123456", "device-doc");
        ((GuahaoApplication) app).setPersonalInfo(api.getPersonalInfo(true));
    }

    /** Picks a picture for the screen's photo grid, as the gallery would hand it back. */
    private void addPhoto(Activity activity) throws Exception {
        // A real 8x8 PNG is written to the cache, so the screen reads and uploads an actual file.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload button's gallery intent is only recorded. The picked path is then returned in
        // the dataList extra.
        activity.findViewById(R.id.upload_img_btn).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("dataList", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        GridView photos = activity.findViewById(R.id.add_imgs_view);
        // The grid's adapter reaches two items once the picture is in, so the test polls for that
        // count.
        AppTestSupport.idleUntil("the picture", 15000, () -> photos.getAdapter().getCount() == 2);
    }
}
