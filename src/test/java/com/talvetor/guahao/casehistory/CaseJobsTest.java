/*
 * Drives the app's case-record screens under Robolectric against a backend replacement, logged in
 * as one fixed user, and checks both what the screens show and what the replacement's store saved.
 * setUp starts the backend, logs in through the injected ServerApi and puts the user's profile on
 * the application, in that order, before any screen starts. Each test starts a screen with an
 * intent, waits for text that can only come from loaded data, then taps or types through it.
 * Helpers such as pickPhoto, nextStep and click stand in for the gallery popup, the action bar and
 * form buttons. nextStep and click reset the toast record before tapping, so a following
 * waitForToast looks for the toast of that tap.
 */
package com.talvetor.guahao.casehistory;

import static com.talvetor.guahao.AppTestSupport.next;
import static com.talvetor.guahao.AppTestSupport.start;
import static com.talvetor.guahao.AppTestSupport.waitFor;
import static com.talvetor.guahao.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetor.guahao.AddCaseHistoryActivity2;
import com.talvetor.guahao.AddFeedbackActivity;
import com.talvetor.guahao.AddGuahaoInfoActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.CaseHistoryDetailActivity;
import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.CompleteCaseHistoryActivity;
import com.talvetor.guahao.DiseaseSituationDetailActivity;
import com.talvetor.guahao.DiseaseStatusActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.consult.PopupPhotoActivity;
import com.talvetor.guahao.me.HomeMeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.plat.changzhou.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;

/**
 * CASE-01 to CASE-10: case records, their detail, forms and illness course, against the backend
 * replacement; on a tall screen (Robolectric's default is small), where the lists show several rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CaseJobsTest {
    /**
     * The backend replacement started for this test; tests read its store() to see what a screen
     * actually saved.
     */
    private BackendServer backend;
    /**
     * The application under test: its cache directory holds the test pictures, and it is the
     * context for the screens' intent builders.
     */
    private GuahaoApplication app;
    /**
     * Taken from the application's RoboGuice injector. setUp logs it in, and contact() uses it to
     * look up patients by id.
     */
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        // The backend starts first so that the login below has a server to answer it.
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        // The login comes before getPersonalInfo, whose request runs in this session.
        api.login("13900000901", "123456", "phone-case");
        // The profile is stored on the application, where screens started later can find the
        // logged-in user.
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    /**
     * Lets the screens' chained loads (a record's reports, then its prescriptions) finish, so that
     * none goes out with this session after the next test's login has replaced it.
     */
    @After
    public void tearDown() throws Exception {
        AppTestSupport.idle(1000);
    }

    /**
     * Reads a record straight from the store's "dossiers" collection by its id, so a test checks
     * what was saved rather than what a screen shows.
     */
    private JSONObject dossier(String id) {
        return backend.store().get("dossiers", id);
    }

    @Test
    public void myCaseListsFamilyMembersAndOpensOnesRecords() throws Exception {
        // Starts from the personal page, as a user would, instead of opening the case list
        // directly.
        Activity me = start(HomeMeActivity.class, null);
        me.findViewById(R.id.myCase).performClick();
        Activity myCase = next(me);
        // The family member's name appears only once the contact list has loaded, so this wait
        // also covers that request.
        waitFor(myCase, "吴小雨");
        assertTrue(AppTestSupport.visibleTexts(myCase).contains("吴晓"));
        ListView list = (ListView) myCase.findViewById(android.R.id.list);
        // Position 1 is the family member waited for above; the title checked below shows that
        // this member's records opened.
        list.performItemClick(null, 1, 1);
        Activity records = next(myCase);
        assertTrue(records instanceof CaseHistoryDetailListActivity);
        waitFor(records, "吴小雨的病历");
    }

    /** The patient as the case screens hand it on (CaseHistoryFragment2 puts it under "ContactEntity"). */
    private ContactEntity contact(String patientId) throws Exception {
        // A linear search over the logged-in user's contacts; the first contact whose patient id
        // matches is returned.
        for (ContactEntity c : api.getContacts()) {
            if (patientId.equals(c.getPatientId())) return c;
        }
        // Fails the test at once, rather than passing null into an intent where it would fail
        // later with a less clear error.
        throw new AssertionError("no patient " + patientId);
    }

    private static Activity records(ContactEntity contact) {
        // Opens the record list the way the case screens do, with the whole contact under the
        // "ContactEntity" extra.
        return start(CaseHistoryDetailListActivity.class, new Intent().putExtra("ContactEntity", contact));
    }

    /** The list row at position, as the list lays it out. */
    private static View row(Activity screen, int position) {
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible one.
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // For example, position 3 with first visible position 2 gives child 1. A row scrolled off
        // screen gives null, which is why the class asks for a tall screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void onePersonsRecordsWithReminderButtons() throws Exception {
        // This patient's list has an upcoming visit in row 0 and a past one in row 1, and each has
        // its own pair of buttons.
        Activity records = records(contact("90103"));
        waitFor(records, "李秀兰");
        View upcoming = row(records, 0);
        assertEquals("周针", ((TextView) upcoming.findViewById(R.id.doctorName)).getText().toString());
        assertEquals("填写病情主诉", ((TextView) upcoming.findViewById(R.id.disease_situation_item_btn1)).getText().toString());
        assertEquals("完善病历", ((TextView) upcoming.findViewById(R.id.disease_situation_item_btn2)).getText().toString());
        View past = row(records, 1);
        assertEquals("诊后记录", ((TextView) past.findViewById(R.id.disease_situation_item_btn1)).getText().toString());
        // On a past visit the second button opens the form that completes the record, checked by
        // the activity type below.
        past.findViewById(R.id.disease_situation_item_btn2).performClick();
        Activity complete = next(records);
        assertTrue(complete instanceof CompleteCaseHistoryActivity);
        waitFor(complete, "心血管内科");
    }

    private static Activity detail(String dossierId, String patientId, String action) {
        // The action argument is a comma-separated code string that is passed on unchanged; the
        // screen decides what each code shows. The tests use "3", "1,2,3", "1,3", "2" and "".
        return start(CaseHistoryDetailActivity.class, CaseHistoryDetailActivity.newIntentWithDossier(
                RuntimeEnvironment.getApplication(), dossierId, patientId, "吴晓", action));
    }

    @Test
    public void oneRecordShowsVisitComplaintDiagnosisAndFeedback() throws Exception {
        Activity detail = detail("90201", "90101", "3");
        // The diagnosis text shows that the record itself has loaded; the list below covers visit,
        // complaint, diagnosis and feedback sections.
        waitFor(detail, "原发性高血压");
        List<String> texts = AppTestSupport.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("吴晓的病历详情", "王建国", "心血管内科",
                "常州市第一人民医院", "上午", "已确诊", "高血压", "头晕三天", "低盐饮食，按时服药", "痊愈", "诊后第9天",
                "血压平稳", "完善病历", "诊后记录")));
        // The "more" section becomes visible only after the chained report load finishes, so this
        // wait, up to 20 seconds, is separate from the text wait.
        AppTestSupport.idleUntil("reports", 20000,
                () -> detail.findViewById(R.id.more_casehistory_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void allReportsAndPrescriptionsOfARecordInTabs() throws Exception {
        Activity detail = detail("90201", "90101", "3");
        waitFor(detail, "原发性高血压");
        // Opens the tabbed screen of all reports and prescriptions; the first tab lists report
        // names.
        AppTestSupport.click(detail, "更多病历信息");
        Activity more = next(detail);
        waitFor(more, "心电图");
        assertTrue(AppTestSupport.visibleTexts(more).contains("血常规"));
        ((RadioButton) more.findViewById(R.id.tabFav)).setChecked(true);
        // Checking the second radio button must move the pager to page 1, the prescriptions page.
        assertEquals(1, ((ViewPager) more.findViewById(R.id.doct_home_view_pager)).getCurrentItem());
        waitFor(more, "2016-05-03");
        String rows = AppTestSupport.rows(more.getWindow());
        // Looks for hospital and date together in one row, as rows() prints them, so that two
        // matching texts from different rows do not pass.
        assertTrue(rows, rows.contains("[常州市第一人民医院, 2016-05-03]"));
    }

    /** A picture file, as the gallery hands one back. */
    private File picture(String name) throws Exception {
        // Written to the app's cache directory, which the app can read like a gallery file. The 64
        // by 48 PNG is small enough to pass any size check.
        File file = new File(app.getCacheDir(), name);
        // try-with-resources closes the stream before the path is handed on, so the whole file is
        // on disk when the app reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile of the photo grid in container and picks the file, as the picture popup returns it. */
    private static void pickPhoto(Activity screen, int container, File file) throws Exception {
        // The photo grid is a fragment placed in the given container, so one form with several
        // grids is addressed by container id.
        Fragment grid = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(container);
        GridView tiles = (GridView) grid.getView().findViewById(R.id.add_imgs_view);
        int before = tiles.getCount();
        // The add tile is the grid's last item. An empty grid has a count of 1, so the tap goes to
        // item 0.
        tiles.performItemClick(null, before - 1, before - 1);
        Intent popup = shadowOf(screen).getNextStartedActivity();
        // Checks that the tap started the picture popup, whose result is then delivered by hand
        // instead of running the popup.
        assertEquals(PopupPhotoActivity.class.getName(), popup.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>(Arrays.asList(file.getPath()));
        // Returns RESULT_OK with the picked path in "dataList" as an ArrayList, the shape in which
        // the popup's result is handed back.
        shadowOf(screen).receiveResult(popup, Activity.RESULT_OK, new Intent().putExtra("dataList", picked));
        // The new tile shows up some time after the result is handled, so the wait is for a count
        // one higher than before.
        AppTestSupport.idleUntil("photo copied", 20000, () -> tiles.getCount() == before + 1);
    }

    /** Taps the action bar's right-hand button. */
    private static void nextStep(Activity screen, String label) {
        // The button sits in the decor view's action bar, not in the content layout, so it is
        // looked up from the window.
        Button button = (Button) ((FragmentActivity) screen).getWindow().getDecorView().findViewById(R.id.actionbar_next_step);
        // Checking the label guards against pressing the wrong step of a multi-step form.
        assertEquals(label, button.getText().toString());
        // Clears earlier toasts so that the next waitForToast matches only what this press
        // produces.
        ShadowToast.reset();
        button.performClick();
    }

    @Test
    public void completeARecordWithDiagnosisAndPhotos() throws Exception {
        // Action "1,2,3" makes the detail screen offer the button that opens the completion form.
        Activity detail = detail("90202", "90101", "1,2,3");
        waitFor(detail, "刘骨");
        detail.findViewById(R.id.casehistory_detail_btn).performClick();
        Activity complete = next(detail);
        waitFor(complete, "骨科");
        ((EditText) complete.findViewById(R.id.complete_casehistory_diagnose)).setText("腰椎间盘突出");
        ((EditText) complete.findViewById(R.id.complete_casehistory_enjoin)).setText("卧床休息两周");
        // Each grid sends its picture separately: one for the report, one for the prescription.
        pickPhoto(complete, R.id.complete_casehistory_addJCBG_fl, picture("report.png"));
        pickPhoto(complete, R.id.complete_casehistory_addCFD_fl, picture("recipe.png"));
        nextStep(complete, "提交");
        // A successful submit both shows this toast and closes the form, which the next line
        // checks.
        waitForToast("提交成功");
        assertTrue(complete.isFinishing());

        JSONObject record = dossier("90202");
        assertEquals("腰椎间盘突出", record.getString("diagnose"));
        String report = record.getString("reportPic"), recipe = record.getString("recipePic");
        // Uploaded pictures come back as URLs on the replacement's local server, not as the local
        // file paths picked.
        assertTrue(report, report.startsWith("http://localhost:") && recipe.startsWith("http://localhost:"));
        // Fetching the URL shows that the upload was stored and is served, not only that a URL was
        // recorded.
        assertTrue(new URL(report).openStream().readAllBytes().length > 0);
        // A fresh detail screen, with a different action string, must show the saved texts and the
        // same picture URLs in the matching grids.
        Activity shown = detail("90202", "90101", "1,3");
        waitFor(shown, "腰椎间盘突出");
        assertTrue(AppTestSupport.visibleTexts(shown).contains("卧床休息两周"));
        assertEquals(Arrays.asList(report), photos(shown, R.id.casehistory_detail_JCBG_fl));
        assertEquals(Arrays.asList(recipe), photos(shown, R.id.casehistory_detail_ZLFA_fl));
    }

    /** The pictures the photo grid in container shows. */
    private static List<String> photos(Activity screen, int container) {
        // The grid's own list of pictures, compared with stored URLs to show that the detail
        // screen loaded them from the record.
        return ((PhotoSelectFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(container)).getImgs();
    }

    /**
     * Sets the text directly, with no key events, so input filters and watchers see only the final
     * value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // Clears old toasts first, for the same reason as in nextStep.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    @Test
    public void chiefComplaintBeforeAVisit() throws Exception {
        Activity records = records(contact("90101"));
        waitFor(records, "刘骨");
        View upcoming = row(records, 0);
        // Row 0 of this patient's list is the upcoming visit whose complaint form is opened below.
        assertEquals("消化内科", ((TextView) upcoming.findViewById(R.id.hospDeptName)).getText().toString());
        TextView fill = (TextView) upcoming.findViewById(R.id.disease_situation_item_btn1);
        assertEquals("填写病情主诉", fill.getText().toString());
        fill.performClick();
        Activity form = next(records);
        // The age comes from the contact itself, so the expected text follows the backend data and
        // is not written out here.
        waitFor(form, contact("90101").getAge() + "岁");
        assertTrue(AppTestSupport.visibleTexts(form).containsAll(Arrays.asList("吴晓", "男", "已确诊")));
        // Submitting empty must stop at the missing-diagnosis toast; the form is filled in only
        // after that check.
        click(form, R.id.disease_situation_btn);
        waitForToast("您还没有填写医生诊断");

        type(form, R.id.situation_case_diseaseName_et, "慢性胃炎");
        type(form, R.id.situation_case_symptom_et, "胃痛一周，饭后加重");
        pickPhoto(form, R.id.situation_addimge_fl, picture("stomach.png"));
        click(form, R.id.disease_situation_btn);
        waitForToast("提交成功");
        // The form reports RESULT_OK to the list that started it, and the saved complaint picture
        // lands on the record behind the upcoming row.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String photo = dossier("90203").getString("mainSuitPic");
        assertTrue(photo, photo.startsWith("http://localhost:"));
        Activity shown = detail("90203", "90101", "2");
        waitFor(shown, "慢性胃炎");
        assertTrue(AppTestSupport.visibleTexts(shown).containsAll(Arrays.asList("已确诊", "胃痛一周，饭后加重")));
        assertEquals(Arrays.asList(photo), photos(shown, R.id.casehistory_detail_BQZS_fl));
    }

    /** FinalOrderActivity's complaint for a booked order, with a photo, makes the order's record. */
    @Test
    public void chiefComplaintForABookedOrderMakesItsRecord() throws Exception {
        ContactEntity patient = contact("90101");
        // The order number and patient data are put into this entity's fields as they stand; the
        // form is built from this entity alone.
        DiseaseSituationEntity order = new DiseaseSituationEntity();
        order.setRemark("GH90000001");
        order.setAdvice(patient.getPatientId());
        order.setComplication(patient.getName());
        order.setDuration(patient.getGender().getValue());
        order.setFrequency(patient.getAge());
        Activity form = start(DiseaseSituationDetailActivity.class,
                DiseaseSituationDetailActivity.createIntent(app, order));
        waitFor(form, "已确诊");
        ShadowToast.reset();
        AppTestSupport.click(form, "病情状态");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("未确诊", ((TextView) form.findViewById(R.id.situation_case_statu_tv)).getText().toString());
        type(form, R.id.situation_case_diseaseName_et, "反流性食管炎");
        type(form, R.id.situation_case_symptom_et, "反酸两天");
        pickPhoto(form, R.id.situation_addimge_fl, picture("acid.png"));
        click(form, R.id.disease_situation_btn);
        waitForToast("提交成功");

        Activity shown = start(CaseHistoryDetailActivity.class,
                CaseHistoryDetailActivity.newIntentWithOrder(app, "GH90000001", "吴晓"));
        waitFor(shown, "反酸两天");
        assertTrue(AppTestSupport.visibleTexts(shown).containsAll(Arrays.asList("陈志强", "消化内科", "下午", "未确诊")));
        // Found by order number because its id is given out by the backend and not known to the
        // test.
        JSONObject record = backend.store().find("dossiers", "orderNo", "GH90000001");
        assertEquals(Arrays.asList(record.getString("mainSuitPic")), photos(shown, R.id.casehistory_detail_BQZS_fl));
    }

    /** Picks the day in the visit-date picker, then the half day in the slot list that follows. */
    private static void pickVisit(Activity form, int dateLayout, LocalDate day, int halfDay) {
        form.findViewById(dateLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the month is shifted down by one: May, month 5, becomes
        // 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the half-day list that follows the date dialog show up
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        // The index chooses the half day: index 0 is shown as morning, and index 1 is stored as
        // clinicApm 2 and shown as afternoon.
        shadowOf(slots).clickOnItem(halfDay);
        slots.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> recordsOf(String patientId) {
        // Every stored record of one patient, used to find a new record or to count records before
        // and after.
        return backend.store().where("dossiers", "patientId", patientId);
    }

    /** The record is made for another patient than the one the form opened with. */
    @Test
    public void newRecordInTwoStepsWithAPhoto() throws Exception {
        // The form opens for one patient and the record is then made for another, to check that
        // the pick is what gets saved.
        Activity form = start(AddCaseHistoryActivity2.class, AddCaseHistoryActivity2.createIntent(app, "90102"));
        waitFor(form, "吴小雨");
        form.findViewById(R.id.add_guahaoinfo_patientname_rl).performClick();
        // The patient list dialog fills in only after its request returns, so the wait is for a
        // dialog that has the list view.
        AppTestSupport.idleUntil("patients", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        AppTestSupport.clickRow(ShadowDialog.getLatestDialog().getWindow(), "吴晓");
        waitFor(form, "吴晓");
        LocalDate day = LocalDate.now().minusDays(4);
        form.findViewById(R.id.add_guahao_info_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        cancelled.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        pickVisit(form, R.id.add_guahao_info_date_ll, day, 1);
        // The real pick must bring up a new half-day dialog, not leave the cancelled one as the
        // latest.
        assertNotSame(cancelled, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(day.toString(), ((TextView) form.findViewById(R.id.add_guahao_info_date_et)).getText().toString());
        type(form, R.id.add_guahao_info_hospitalname_et, "常州市儿童医院");
        type(form, R.id.add_guahao_info_hospdeptname_et, "儿科");
        type(form, R.id.add_guahao_info_doctorname_et, "孙儿");
        nextStep(form, "下一步");
        // Step two appears on the same screen once the first step is accepted, so the wait is on
        // its layout becoming visible.
        AppTestSupport.idleUntil("step two", 20000, () -> form.findViewById(R.id.complete_casehistory_ll).getVisibility() == View.VISIBLE);
        type(form, R.id.creathistory_diagnose_et, "支气管炎");
        type(form, R.id.creathistory_enjoin_et, "多喝水");
        pickPhoto(form, R.id.creathistory_upload_JCBG_img_fl, picture("xray.png"));
        nextStep(form, "完成");
        waitForToast("病历添加成功");

        JSONObject record = null;
        // This patient already has other records, so the new one is picked out by hospital name;
        // if several matched, the last would win.
        for (JSONObject d : recordsOf("90101")) {
            if ("常州市儿童医院".equals(d.optString("hospitalName"))) record = d;
        }
        assertEquals(day.toString(), record.getString("clinicDate"));
        // Half-day index 1 from pickVisit is stored as 2.
        assertEquals(2, record.getInt("clinicApm"));
        String report = record.getString("reportPic");
        assertTrue(report, report.startsWith("http://localhost:"));
        Activity shown = detail(record.getString("id"), "90101", "1,3");
        waitFor(shown, "支气管炎");
        assertTrue(AppTestSupport.visibleTexts(shown).containsAll(Arrays.asList("孙儿", "儿科", "下午", "多喝水")));
        assertEquals(Arrays.asList(report), photos(shown, R.id.casehistory_detail_JCBG_fl));
    }

    /** A patient picked before the form is re-created, as when the phone turns, stays picked. */
    @Test
    public void patientPickedBeforeRecreationStaysPicked() throws Exception {
        // Built with a controller instead of start(), so that the same activity can be re-created
        // below.
        ActivityController<AddCaseHistoryActivity2> form = Robolectric.buildActivity(AddCaseHistoryActivity2.class,
                AddCaseHistoryActivity2.createIntent(app, "90102")).setup();
        waitFor(form.get(), "吴小雨");
        form.get().findViewById(R.id.add_guahaoinfo_patientname_rl).performClick();
        AppTestSupport.idleUntil("patients", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        AppTestSupport.clickRow(ShadowDialog.getLatestDialog().getWindow(), "吴晓");
        waitFor(form.get(), "吴晓");
        // recreate() builds a new instance, and form.get() now returns that instance, so the wait
        // checks the re-created screen.
        form.recreate();
        waitFor(form.get(), "吴晓");
    }

    @Test
    public void aRecordWithoutVisitDateIsNotMade() throws Exception {
        // The count is taken first, since this patient already has records from the backend data.
        int before = recordsOf("90102").size();
        Activity form = start(AddCaseHistoryActivity2.class, AddCaseHistoryActivity2.createIntent(app, "90102"));
        waitFor(form, "吴小雨");
        type(form, R.id.add_guahao_info_hospitalname_et, "常州市儿童医院");
        type(form, R.id.add_guahao_info_hospdeptname_et, "儿科");
        type(form, R.id.add_guahao_info_doctorname_et, "孙儿");
        nextStep(form, "下一步");
        waitForToast("请您填写完所有项");
        // Gives any request that might still go out time to reach the store before the count is
        // checked again.
        AppTestSupport.idle(500);
        assertEquals(before, recordsOf("90102").size());
        // Step two must stay hidden when step one is refused.
        assertEquals(View.GONE, form.findViewById(R.id.complete_casehistory_ll).getVisibility());
    }

    @Test
    public void courseOfTheIllness() throws Exception {
        Activity detail = detail("90201", "90101", "3");
        waitFor(detail, "血压平稳");
        detail.findViewById(R.id.disease_status_ll).performClick();
        Activity course = next(detail);
        // The newest feedback is waited for, so the whole course list has loaded.
        waitFor(course, "头晕减轻");
        List<String> texts = AppTestSupport.visibleTexts(course);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("吴晓的病情状态", "第09天", "血压平稳", "第03天")));
        // The day-9 entry is listed above the day-3 entry, newest first.
        assertTrue(texts.indexOf("血压平稳") < texts.indexOf("头晕减轻"));
    }

    @Test
    public void reportHowTheIllnessGoesAndSeeItInTheCourse() throws Exception {
        Activity detail = detail("90204", "90101", "1,3");
        waitFor(detail, "急性胃炎");
        // On this record, which has no feedback yet, the second detail button opens the feedback
        // form.
        Button feedback = (Button) detail.findViewById(R.id.casehistory_detail_btn2);
        assertEquals("诊后记录", feedback.getText().toString());
        feedback.performClick();
        Activity form = next(detail);
        // The form shows the day since the visit, and the course screen below shows the same day
        // in its own padded form.
        waitFor(form, "诊后第5天");
        assertTrue(AppTestSupport.visibleTexts(form).contains("急性胃炎"));
        ((RadioButton) form.findViewById(R.id.feedback_status_better)).setChecked(true);
        type(form, R.id.feedback_symptom_et, "胃不痛了");
        pickPhoto(form, R.id.feedback_addimge_fl, picture("better.png"));
        click(form, R.id.feedback_submit_btn);
        waitForToast("提交成功");

        // Feedback is saved in its own collection, keyed by the record's id, with the picture as a
        // served URL.
        JSONObject saved = backend.store().find("illnessFeedbacks", "dossierId", "90204");
        assertTrue(saved.getString("feedbackPic").startsWith("http://localhost:"));
        // Opened directly through its intent builder, to show that the new feedback appears in the
        // course for the record.
        Activity course = start(DiseaseStatusActivity.class, DiseaseStatusActivity.createIntent(app, "90204", "90101", "吴晓"));
        waitFor(course, "胃不痛了");
        assertTrue(AppTestSupport.visibleTexts(course).contains("第05天"));
    }

    /** Rules of the feedback form: a state must be chosen; a picture the replacement refuses stops the submit. */
    @Test
    public void feedbackNeedsAStateAndAPictureTheBackendTakes() throws Exception {
        // Submitting before a state is chosen must stop at the state toast, before any picture
        // check.
        Activity form = start(AddFeedbackActivity.class, AddFeedbackActivity.newIntent(app, "90202", "90101", "吴晓", "", "1,3"));
        waitFor(form, "诊后第3天");
        click(form, R.id.feedback_submit_btn);
        waitForToast("请选择您当前的病情状态");

        ((RadioButton) form.findViewById(R.id.feedback_status_worse)).setChecked(true);
        File noise = new File(app.getCacheDir(), "noise.png");
        // 640 by 960 pixels of random colour make a PNG that compresses badly, so the file is far
        // larger than the small test pictures.
        Bitmap big = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same pixels, and so the same file size, on every run.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 960; y++) {
            // The OR with 0xff000000 makes each pixel fully opaque, with random red, green and
            // blue from the low 24 bits.
            for (int x = 0; x < 640; x++) big.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
        }
        try (FileOutputStream out = new FileOutputStream(noise)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPhoto(form, R.id.feedback_addimge_fl, noise);
        click(form, R.id.feedback_submit_btn);
        waitForToast("图片不能大于1M");
        // After the refusal the button stays enabled and no feedback is stored, so the user can
        // try again with another picture.
        assertTrue(form.findViewById(R.id.feedback_submit_btn).isEnabled());
        assertEquals(null, backend.store().find("illnessFeedbacks", "dossierId", "90202"));
    }

    /** Nothing in the app starts this screen: it opens as Android would, with the patient its helpers read. */
    @Test
    public void addVisitInfoForAPatient() throws Exception {
        // Started with a plain intent whose only extra is the patient id, since there is no
        // builder to call.
        Activity form = start(AddGuahaoInfoActivity.class, new Intent(app, AddGuahaoInfoActivity.class).putExtra("patientId", "90102"));
        waitFor(form, "吴小雨");
        LocalDate day = LocalDate.now().minusDays(1);
        // Index 0 picks the morning, as the next line checks.
        pickVisit(form, R.id.add_guahao_info_date_ll, day, 0);
        assertEquals("上午", ((TextView) form.findViewById(R.id.add_guahao_info_time_et)).getText().toString());
        type(form, R.id.add_guahao_info_hospitalname_et, "常州市第二人民医院");
        type(form, R.id.add_guahao_info_hospdeptname_et, "眼科");
        type(form, R.id.add_guahao_info_doctorname_et, "赵明");
        click(form, R.id.add_guahao_info_submit_btn);
        waitForToast("提交成功");

        // The form hands its result back: the new record's id, read from the store below, and the
        // visit details as a serialized entity.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        JSONObject record = dossier(result.getStringExtra("dossierId"));
        assertEquals("90102", record.getString("patientId"));
        assertEquals(day.toString(), record.getString("clinicDate"));
        assertEquals("眼科", record.getString("hospDeptName"));
        assertEquals("赵明", ((GuahaoEntity) result.getSerializableExtra("guahaoEntity")).getDoctorName());
    }

    @Test
    public void aRecordThatIsNotThereClosesItsDetail() throws Exception {
        // Uses an id absent from the store, so the detail request finds no record.
        Activity detail = detail("99999", "90101", "");
        // Waits up to 20 seconds for the dialog that reports the missing record.
        AlertDialog dialog = AppTestSupport.waitForDialog("病历", 20000);
        assertEquals("没有查询到该用户的病历详情", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the button's handler run and finish the screen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    /** A patient without an id (as a consult may hand one on) lists the user's records still waiting for something. */
    @Test
    public void recordsWaitingForSomethingWithoutAPatient() throws Exception {
        // A contact with only a name, as a consult may pass it on; no patient id is set.
        ContactEntity unknown = new ContactEntity();
        unknown.setName("就诊人");
        Activity records = records(unknown);
        waitFor(records, "周针");
        // The list is not limited to one patient: records of several family members appear
        // together.
        assertTrue(AppTestSupport.visibleTexts(records).containsAll(Arrays.asList("吴国栋", "吴晓")));
    }
}
