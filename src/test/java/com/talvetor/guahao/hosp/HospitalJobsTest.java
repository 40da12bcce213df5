/*
 * Tests the hospital features end to end against a local backend with seeded users, patients,
 * cards, queues, reports and prescriptions. Each test starts a screen with Robolectric, waits for
 * expected texts, taps views, and follows the intent each tap started into the next screen.
 * Logging in goes straight through the ServerApi from the app's RoboGuice injector and stores the
 * personal info on the application, so screens see a logged-in user without the login screen.
 * Writes such as favorites and bound cards are checked in the backend store, and some refusals are
 * checked by calling ServerApi directly. Helpers find grid modules, list rows and popup rows by
 * title, text or position, and read toasts after a short idle.
 */
package com.talvetor.guahao.hosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvetor.guahao.AppTestSupport.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.hospital.HospitalAppraiseActivity;
import com.talvetor.guahao.hospital.HospitalBrief;
import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.hospital.HospitalHomepageActivity;
import com.talvetor.guahao.hospital.navigation.HospitalFloorsNavigationActivity;
import com.talvetor.guahao.hospital.navigation.HospitalNavigationActivity;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.prescription.PrescriptionDetailActivity;
import com.talvetor.guahao.prescription.QueryPrescriptionListActivity;
import com.talvetor.guahao.reports.ChoseMedical;
import com.talvetor.guahao.reports.GetReports;
import com.talvetor.guahao.reports.ReportDetailActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DeviceIdProvider;
import com.talvetor.guahao.waittingDiagnose.AddMedicalCardActivity;
import com.talvetor.guahao.waittingDiagnose.WaittingDiagnose;
import com.talvetor.plat.changzhou.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import roboguice.RoboGuice;

/**
 * HOSP-01 to HOSP-13: the hospital jobs, each from the screen a user reaches it on. User 13900080001
 * has two patients: 钱小雨 with an insurance card (queue, reports and prescriptions at hospital 1001),
 * and 钱进, whose self-pay card ZF80011 the hospital knows but nobody has bound yet.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest {
    /**
     * Started afresh for each test; its store is read to confirm what the app wrote.
     */
    private BackendServer backend;
    private GuahaoApplication app;
    /**
     * Taken from the app's RoboGuice injector, and used for logging in and for calls that check
     * backend answers without a screen.
     */
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        // Clears recorded toasts so that a toast from an earlier test is not read as this test's
        // answer.
        ShadowToast.reset();
    }

    /** HOSP-01: the home page shows the hospital and its modules; booking opens its departments. */
    @Test
    public void openHospitalHome() throws Exception {
        HospitalHomeActivity home = openHome("1001");
        List<String> texts = AppTestSupport.visibleTexts(home);
        // The texts come from the hospital data and the module grid; on failure the message lists
        // every visible text.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "三级甲等", "全国百佳医院", "1.2万", "预约挂号", "排队叫号", "报告查询", "处方查询", "医院导航", "智能分诊")));
        Intent departments = tapModule(home, "预约挂号");
        // Booking is started by action, not by class, and carries the hospital brief of the
        // hospital shown.
        assertEquals("com.talvetor.plat.changzhou.CHOOSE_DEPARTMENT", departments.getAction());
        HospitalBriefEntity brief = (HospitalBriefEntity) departments.getSerializableExtra(
                "com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
        assertEquals("1001", brief.getHospId());
        Intent triage = tapModule(home, "智能分诊");
        // Triage is started by class and carries the hospital id as a plain string extra.
        assertEquals(OrganChooseActivity.class.getName(), triage.getComponent().getClassName());
        assertEquals("1001", triage.getStringExtra("hospitalId"));
    }

    /** HOSP-02: follow a hospital from its home page, then unfollow it through the menu. */
    @Test
    public void followAndUnfollowHospital() throws Exception {
        logIn("13900080001", "hosp80001");
        HospitalHomeActivity home = openHome("1002");
        ImageView collect = (ImageView) home.findViewById(R.id.hospital_home_collect);
        // getCreatedFromResId tells which drawable resource the icon was last set from, so the
        // icon shows "not followed" before the tap.
        assertEquals(R.drawable.hospital_home_collect_false, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        // The follow is confirmed in the backend's hospitalFavorites for user id 80001 and
        // hospital 1002, before the icon is checked.
        AppTestSupport.idleUntil("followed", 20000, () -> favoriteOf("80001", "1002") != null);
        AppTestSupport.idleUntil("icon", 20000,
                () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.hospital_home_collect_true);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        collect.performClick();
        // On a followed hospital the icon opens a popup; its first row unfollows.
        tapPopupRow(0);
        AppTestSupport.idleUntil("unfollowed", 20000, () -> favoriteOf("80001", "1002") == null);
        AppTestSupport.idleUntil("icon", 20000,
                () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.hospital_home_collect_false);
    }

    /** HOSP-03: the introduction shows the hospital's text, patients and satisfaction. */
    @Test
    public void readHospitalIntroduction() throws Exception {
        // The introduction is a module of the grid; start follows the intent the tap started.
        HospitalBrief brief = start(HospitalBrief.class, tapModule(openHome("1001"), "医院简介"));
        List<String> texts = AppTestSupport.visibleTexts(brief);
        assertTrue(texts.toString(), texts.contains("常州市第一人民医院始建于1918年,是一所集医疗、教学、科研于一体的三级甲等综合医院。"));
        // Each expected text must equal a whole TextView's text, such as the review count and the
        // two satisfaction percentages.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "医院等级：三级甲等", "就诊人次：1.2万", "6条评价", "83%满意", "16%满意")));
    }

    /** HOSP-04: from the introduction, the patients' reviews of this hospital, newest first. */
    @Test
    public void readHospitalReviews() throws Exception {
        HospitalBrief brief = start(HospitalBrief.class, tapModule(openHome("1001"), "医院简介"));
        // The review count opens the review list.
        brief.findViewById(R.id.hospital_brief_apraise_num).performClick();
        HospitalAppraiseActivity reviews = start(HospitalAppraiseActivity.class, next(brief));
        // The reviews load after the screen starts, so the test waits for one known review first.
        AppTestSupport.idleUntil("reviews", 20000, () -> AppTestSupport.visibleTexts(reviews).contains("支架术后随访，医生态度很好。"));
        assertTrue(AppTestSupport.visibleTexts(reviews).containsAll(java.util.Arrays.asList("6", "候诊时间：16%满意", "服务态度：83%满意")));
        // rowTexts builds every adapter row, not only those laid out, so rows below the visible
        // area count too.
        List<String> rows = rowTexts((ListView) reviews.findViewById(android.R.id.list));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("胃镜预约很快。", "赵医生对孩子很耐心，就是排队时间长。",
                "王主任看得很仔细，用药后血压平稳。", "就诊30天后评价")));
        // Newest first: this review must come before the older one in adapter order.
        assertTrue(rows.indexOf("胃镜预约很快。") < rows.indexOf("王主任看得很仔细，用药后血压平稳。"));
        // This review must be left out of hospital 1001's list.
        assertFalse(rows.contains("孙主任很专业。"));
    }

    /** HOSP-05: the hospital on the map, in an outside map app, and a call to it. */
    @Test
    public void findHospitalOnMapOrCallIt() throws Exception {
        HospitalNavigationActivity navigation = start(HospitalNavigationActivity.class, tapModule(openHome("1001"), "医院导航"));
        MapView map = (MapView) navigation.findViewById(R.id.map_navigation_fragment_bmapView);
        // The info window counts as shown once the MapView holds a child view.
        AppTestSupport.idleUntil("info window", 20000, () -> map.getChildCount() > 0);
        assertTrue(AppTestSupport.visibleTexts(navigation).contains("常州市第一人民医院"));

        navigation.findViewById(R.id.map_navigation_address).performClick();
        Intent outside = next(navigation);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // The outside map gets a geo URI with latitude, longitude and the hospital name as the
        // query.
        assertEquals("geo:31.779,119.956?q=常州市第一人民医院", outside.getDataString());

        navigation.findViewById(R.id.map_navigation_phone).performClick();
        // The phone view opens a popup; its first row calls the hospital's number.
        tapPopupRow(0);
        Intent call = next(navigation);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0519-80000001", call.getDataString());
    }

    /** HOSP-06: inside the hospital: its plan, its floors, and one floor's plan from this machine. */
    @Test
    public void findWayInsideHospital() throws Exception {
        HospitalNavigationActivity navigation = start(HospitalNavigationActivity.class, tapModule(openHome("1001"), "医院导航"));
        AppTestSupport.idleUntil("navigation", 20000, () -> navigation.findViewById(R.id.hospital_navigation_inner).isShown());
        // Waits until the icon view exists and holds a drawable before tapping through to the
        // inner plan.
        AppTestSupport.idleUntil("map icon", 20000, () -> navigation.findViewById(R.id.icon) != null
                && ((ImageView) navigation.findViewById(R.id.icon)).getDrawable() != null);
        navigation.findViewById(R.id.hospital_navigation_inner).performClick();
        AppTestSupport.idleUntil("plan", 20000, () -> navigation.findViewById(R.id.inner_navigation_floor) != null);
        navigation.findViewById(R.id.inner_navigation_floor).performClick();
        AppTestSupport.idleUntil("floors", 20000, () -> AppTestSupport.visibleTexts(navigation).contains("内科、儿科、检验科"));
        ListView floors = (ListView) navigation.findViewById(R.id.floorsList);
        // Position and id 1 pick the second floor row; a null view is allowed because the list's
        // listener is what is exercised.
        floors.performItemClick(null, 1, 1);
        Intent plan = next(navigation);
        // The extra is read under the key spelled "gragh_url", as the app sets it.
        String url = plan.getStringExtra("gragh_url");
        // The plan URL points at the local backend on port 18080.
        assertEquals("http://localhost:18080/files/hosp/floor2.png", url);
        HospitalFloorsNavigationActivity floor = start(HospitalFloorsNavigationActivity.class, plan);
        assertTrue(AppTestSupport.visibleTexts(floor).contains("楼层导航"));
        AppTestSupport.idleUntil("the floor plan's enlarged picture", 20000, () -> {
            ViewGroup pages = (ViewGroup) floor.findViewById(R.id.viewer);
            return pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null;
        });
        // Fetches the plan URL straight from the backend to check that it serves a PNG.
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());

        // The floor at position 3 has no plan, so the tap starts nothing and next returns null.
        floors.performItemClick(null, 3, 3);
        assertNull("a floor without a plan opens nothing", next(navigation));
    }

    /** HOSP-07: my patients' places in the hospital's waiting queue. */
    @Test
    public void seeMyPlaceInQueue() throws Exception {
        logIn("13900080001", "hosp80001");
        // The queue needs a logged-in user, which logIn above provides before the module is
        // tapped.
        WaittingDiagnose queue = start(WaittingDiagnose.class, tapModule(openHome("1001"), "排队叫号"));
        AppTestSupport.idleUntil("queue", 20000, () -> AppTestSupport.visibleTexts(queue).contains("钱小雨 儿科 赵丽"));
        // These texts belong to 钱小雨's place in the seeded queue at hospital 1001.
        assertTrue(AppTestSupport.visibleTexts(queue).containsAll(java.util.Arrays.asList(
                "候诊中", "当前叫号：12", "我的序号：18", "前面还有5人", "门诊楼2楼儿科3诊室")));
    }

    /** HOSP-08: bind a self-pay card for my default patient from the queue; his place then shows. */
    @Test
    public void bindMedicalCardThenSeeQueue() throws Exception {
        logIn("13900080001", "hosp80001");
        // Built through an ActivityController rather than start, so the same queue screen can be
        // paused while the card screen runs and resumed afterwards. The test expects the queue to
        // refresh on resume.
        ActivityController<WaittingDiagnose> shown = Robolectric.buildActivity(WaittingDiagnose.class,
                tapModule(openHome("1001"), "排队叫号")).setup();
        WaittingDiagnose queue = shown.get();
        AppTestSupport.idleUntil("queue", 20000, () -> AppTestSupport.visibleTexts(queue).contains("钱小雨 儿科 赵丽"));
        // The queue's next-step button in the action bar opens the add-card screen.
        nextButton(queue).performClick();
        shown.pause();
        AddMedicalCardActivity add = start(AddMedicalCardActivity.class, next(queue));
        // The add-card screen fills in the user's default patient, 钱进, once it loads.
        AppTestSupport.idleUntil("default patient", 20000, () -> AppTestSupport.visibleTexts(add).contains("钱进"));
        AppTestSupport.click(add, "就诊卡类型");
        // The first card type in the popup is stored as cardType "3" by the backend, as asserted
        // below.
        tapPopupRow(0);
        ((EditText) add.findViewById(R.id.medicalCardNumEdit)).setText("ZF80011");
        nextButton(add).performClick();
        // The screen finishes once the backend accepts the card.
        AppTestSupport.idleUntil("bound", 20000, add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The store lookup by card number checks that the card went to patient 80011 at hospital
        // 1001.
        JSONObject card = backend.store().find("medicalCards", "medicalCard", "ZF80011");
        assertEquals("80011", card.optString("patientId"));
        assertEquals("3", card.optString("cardType"));
        assertEquals("1001", card.optString("hospitalId"));

        shown.resume();
        // After resume, the queue includes the newly bound patient's place.
        AppTestSupport.idleUntil("my place", 20000, () -> AppTestSupport.visibleTexts(queue).contains("钱进 心血管内科 王建国"));
    }

    /** HOSP-09: my patients' reports at the hospital. */
    @Test
    public void listMyReports() throws Exception {
        logIn("13900080001", "hosp80001");
        GetReports reports = start(GetReports.class, tapModule(openHome("1001"), "报告查询"));
        AppTestSupport.idleUntil("reports", 20000, () -> AppTestSupport.visibleTexts(reports).contains("胸部正位片"));
        List<String> texts = AppTestSupport.visibleTexts(reports);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("钱小雨", "血常规", "2016-06-01")));
    }

    /** HOSP-10: one report: the patient, the result and each measured value. */
    @Test
    public void readReportDetail() throws Exception {
        ReportDetailActivity detail = openReport();
        List<String> texts = AppTestSupport.visibleTexts(detail);
        // The expected age counts whole years from the birth date to today through
        // Period.getYears. The day before a birthday still gives the smaller age, so the text
        // stays right on any day.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("姓名：钱小雨", "性别：女",
                "年龄：" + java.time.Period.between(java.time.LocalDate.of(2010, 3, 5), java.time.LocalDate.now()).getYears(),
                "检查结果：白细胞略高，提示感染", "白细胞：11.2 10^9/L", "血红蛋白：125 g/L")));
        // Tapping the lower button and idling brings the report's item name into view.
        detail.findViewById(R.id.slippage_btn_down).performClick();
        AppTestSupport.idle(1000);
        assertTrue(AppTestSupport.visibleTexts(detail).contains("项目名称：血常规"));
    }

    /** HOSP-11: file a report and a prescription into one of the patient's case records. */
    @Test
    public void fileReportAndPrescriptionIntoCaseRecord() throws Exception {
        ReportDetailActivity detail = openReport();
        // The detail's button opens ChoseMedical to pick a case record.
        detail.findViewById(R.id.btn).performClick();
        fileInto(next(detail), "2016-06-01 星期三 上午");
        // The filing is checked through the API: record 80301's first report is 83001.
        assertEquals("83001", api.loadReports("80301").get(0).id);

        PrescriptionDetailActivity recipe = openPrescription();
        // The prescription's save view opens the same record picker.
        recipe.findViewById(R.id.save).performClick();
        fileInto(next(recipe), "2016-06-01 星期三 上午");
        // The filing is checked through the API: record 80301's first prescription is 83101.
        assertEquals("83101", api.getPrescriptionList("80301").get(0).getRecipeId());
    }

    /** HOSP-12: my prescriptions at the hospital, by patient. */
    @Test
    public void listMyPrescriptions() throws Exception {
        logIn("13900080001", "hosp80001");
        QueryPrescriptionListActivity list = start(QueryPrescriptionListActivity.class, tapModule(openHome("1001"), "处方查询"));
        AppTestSupport.idleUntil("prescriptions", 20000, () -> AppTestSupport.visibleTexts(list).contains("2016-06-01 10:20"));
        assertTrue(AppTestSupport.visibleTexts(list).containsAll(java.util.Arrays.asList("钱小雨", "赵丽")));
    }

    /** HOSP-13: one prescription: who prescribed it, when, and each drug. */
    @Test
    public void readPrescriptionDetail() throws Exception {
        PrescriptionDetailActivity recipe = openPrescription();
        assertTrue(AppTestSupport.visibleTexts(recipe).containsAll(java.util.Arrays.asList("姓名：钱小雨", "主治医生：赵丽",
                "收费时间：2016-06-01 10:20", "阿莫西林颗粒", "x2盒", "布地奈德混悬液", "x1支")));
    }

    // ---------------------------------------------------------------- rules and error paths

    /** A module the hospital hasn't opened says so; a logged-out user is sent to log in for the queue. */
    @Test
    public void unopenedModuleAndLoggedOutQueue() throws Exception {
        HospitalHomeActivity home = openHome("1002");
        // A module the hospital has not opened starts nothing, so tapModule returns null, and a
        // toast explains why.
        assertNull(tapModule(home, "报告查询"));
        assertEquals("该功能暂未开通", toast());
        home.findViewById(R.id.hospital_home_collect).performClick();
        // Logged out, the follow icon starts LoginActivity by class.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        // Logged out, the queue module starts login by action instead.
        assertEquals("com.talvetor.plat.changzhou.LOGIN", tapModule(home, "排队叫号").getAction());
    }

    /** A hospital without inner navigation shows its map and no switch to the inside. */
    @Test
    public void hospitalWithoutInnerNavigationShowsMapOnly() throws Exception {
        HospitalNavigationActivity navigation = start(HospitalNavigationActivity.class, tapModule(openHome("1004"), "医院导航"));
        AppTestSupport.idleUntil("map", 20000, () -> AppTestSupport.visibleTexts(navigation).contains("常州市武进人民医院"));
        // An extra idle gives the screen time to settle before checking that the switch to the
        // inside stays hidden.
        AppTestSupport.idle(500);
        assertFalse(navigation.findViewById(R.id.hospital_navigation_container).isShown());
    }

    /** A patient without a card has no place in any queue: the empty note shows, and no row. */
    @Test
    public void queueOfPatientWithoutCardIsEmpty() throws Exception {
        logIn("13900080002", "hosp80002");
        // Opened directly with a HospitalId extra instead of from the hospital home.
        WaittingDiagnose queue = start(WaittingDiagnose.class, new Intent(app, WaittingDiagnose.class).putExtra("HospitalId", "1001"));
        // The layout view is the empty note; the list beneath it must have no rows.
        AppTestSupport.idleUntil("empty note", 20000, () -> queue.findViewById(R.id.layout).isShown());
        assertEquals(0, ((ListView) queue.findViewById(R.id.listView)).getCount());
    }

    /** A card needs a type and a number in letters and digits; a card bound already is refused by the hospital. */
    @Test
    public void cardWithMissingFieldOrBoundAlreadyIsRefused() throws Exception {
        logIn("13900080001", "hosp80001");
        AddMedicalCardActivity add = start(AddMedicalCardActivity.class, AddMedicalCardActivity.newIntent(app, "1001"));
        AppTestSupport.idleUntil("default patient", 20000, () -> AppTestSupport.visibleTexts(add).contains("钱进"));
        ((EditText) add.findViewById(R.id.medicalCardNumEdit)).setText("YB80012");
        // Validation runs before any request. With a number but no type, the type message comes
        // first.
        nextButton(add).performClick();
        assertEquals("就诊卡类型不能为空", toast());
        AppTestSupport.click(add, "就诊卡类型");
        // Row 1 picks the second card type, so only the number is left to check.
        tapPopupRow(1);
        ((EditText) add.findViewById(R.id.medicalCardNumEdit)).setText("");
        nextButton(add).performClick();
        assertEquals("就诊卡号不能为空", toast());
        ((EditText) add.findViewById(R.id.medicalCardNumEdit)).setText("医保卡");
        nextButton(add).performClick();
        // A number in Chinese characters is refused on the phone with its own message.
        assertEquals("就诊卡号不能为中文", toast());

        ((EditText) add.findViewById(R.id.medicalCardNumEdit)).setText("YB80012");
        nextButton(add).performClick();
        // The valid but already bound number reaches the backend, which refuses it. The screen
        // stays open and the store still holds a single card with that number.
        AppTestSupport.idleUntil("refusal", 20000, () -> "该就诊卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, backend.store().where("medicalCards", "medicalCard", "YB80012").size());
    }

    /** Filing twice into the same record is refused, and so is a record of another patient. */
    @Test
    public void fileTwiceOrIntoOtherPatientsRecordIsRefused() throws Exception {
        logIn("13900080001", "hosp80001");
        // A pick for report 83002 of patient 80012, with type 1.
        Intent pick = new Intent(app, ChoseMedical.class).putExtra("patientId", "80012").putExtra("reportId", "83002")
                .putExtra("type", 1);
        // The first filing into the 下午 record succeeds and closes the picker.
        fileInto(pick, "2016-04-12 星期二 下午");
        // The same intent is reopened, and the same record is picked again.
        ChoseMedical again = start(ChoseMedical.class, pick);
        AppTestSupport.idleUntil("records", 20000, () -> AppTestSupport.visibleTexts(again).contains("2016-04-12 星期二 下午"));
        clickRowWithText((ListView) again.findViewById(R.id.listview), "2016-04-12 星期二 下午");
        // The second filing is refused with a toast, and the picker stays open.
        AppTestSupport.idleUntil("refusal", 20000, () -> "已保存到该病历".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        try {
            // Record 80303 is offered to the API directly. The backend's refusal arrives as an
            // OperationFailedException carrying its message.
            api.saveReportToDossier("80012", "83002", "80303");
            // Reached only when the call did not throw. This AssertionError is not caught by the
            // catch below.
            throw new AssertionError("filed into another patient's record");
        } catch (OperationFailedException e) {
            assertEquals("病历与就诊人不符", e.getMessage());
        }
    }

    /** Patients whose prescriptions at a hospital are none are left out; with none left, the empty note shows. */
    @Test
    public void hospitalWithoutMyPrescriptionsShowsEmptyNote() throws Exception {
        logIn("13900080001", "hosp80001");
        // The API still returns 钱小雨 for hospital 1002, yet the screen below shows no rows.
        // Patients without prescriptions there are left out of the list.
        assertEquals("钱小雨", api.getPrescriptions("1002").get(0).getPatientName());
        QueryPrescriptionListActivity list = start(QueryPrescriptionListActivity.class,
                new Intent(app, QueryPrescriptionListActivity.class).putExtra("HospitalId", "1002"));
        AppTestSupport.idleUntil("empty note", 20000, () -> list.findViewById(R.id.layout).isShown());
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getCount());
    }

    /** Opened from a case record, a report or prescription offers no filing. */
    @Test
    public void detailsFromCaseRecordOfferNoFiling() throws Exception {
        logIn("13900080001", "hosp80001");
        // The isFromCaseHistroyDetail extra marks the detail as opened from a case record, so its
        // filing button must stay hidden.
        Intent report = ReportDetailActivity.createIntent("1001", "83001", "1", "80012", app).putExtra("isFromCaseHistroyDetail", 1001);
        ReportDetailActivity detail = start(ReportDetailActivity.class, report);
        AppTestSupport.idleUntil("report", 20000, () -> AppTestSupport.visibleTexts(detail).contains("姓名：钱小雨"));
        assertFalse(detail.findViewById(R.id.btn).isShown());
    }

    /** The older hospital home lists the hospital's modules; booking opens the departments alone. */
    @Test
    public void olderHospitalHomeListsModules() throws Exception {
        HospitalBriefEntity brief = new HospitalBriefEntity();
        brief.setHospId("1001");
        HospitalHomepageActivity home = start(HospitalHomepageActivity.class,
                new Intent(app, HospitalHomepageActivity.class).putExtra("hospital", brief));
        AppTestSupport.idleUntil("modules", 20000, () -> AppTestSupport.visibleTexts(home).contains("医院简介"));
        assertTrue(AppTestSupport.visibleTexts(home).containsAll(java.util.Arrays.asList("常州市第一人民医院", "预约挂号", "排队叫号")));
        // The older home lists modules in a ListView, tapped here by row text.
        clickRowWithText((ListView) home.findViewById(R.id.hospitalhomepage_listView), "预约挂号");
        assertEquals("com.talvetor.plat.changzhou.CHOOSE_DEPARTMENT", next(home).getAction());
        // Booking started one screen only: after the department intent, nothing else is queued.
        assertNull(next(home));
    }

    // ---------------------------------------------------------------- helpers

    private void logIn(String mobile, String password) throws Exception {
        // Logs in through the API with the device id, then stores the fresh personal info on the
        // application so screens see a logged-in user.
        api.login(mobile, password, DeviceIdProvider.getDeviceId2(app));
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    private HospitalHomeActivity openHome(String hospitalId) throws Exception {
        HospitalHomeActivity home = start(HospitalHomeActivity.class, HospitalHomeActivity.createIntent(app, hospitalId));
        // Waits until the module grid has items, so tapModule can find titles.
        AppTestSupport.idleUntil("hospital home", 20000,
                () -> ((AdapterView<?>) home.findViewById(R.id.hospital_modules_scroll)).getCount() > 0);
        return home;
    }

    /** Taps the module of the grid with the title; the screen it started, or null. */
    private static Intent tapModule(Activity home, String title) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.hospital_modules_scroll);
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches the title of the adapter's HospitalModules item, not a visible view, so
            // modules off screen can be tapped too.
            if (title.equals(((com.talvetor.guahao.hospital.HospitalModules) grid.getItemAtPosition(i)).getTitle())) {
                grid.performItemClick(null, i, i);
                // A short idle lets the click's handling run. next then gives the started intent,
                // or null when the tap started nothing.
                AppTestSupport.idle(100);
                return next(home);
            }
        }
        // A missing title fails the test rather than returning null, which is kept for a tap that
        // starts nothing.
        throw new AssertionError("no module " + title);
    }

    private ReportDetailActivity openReport() throws Exception {
        logIn("13900080001", "hosp80001");
        // Opened directly for hospital 1001. openReport always logs in first.
        GetReports reports = start(GetReports.class, new Intent(app, GetReports.class).putExtra("HospitalId", "1001"));
        AppTestSupport.idleUntil("reports", 20000, () -> AppTestSupport.visibleTexts(reports).contains("血常规"));
        // The report rows sit inside per-patient lists, hence clickInnerRow.
        clickInnerRow(reports, "血常规");
        ReportDetailActivity detail = start(ReportDetailActivity.class, next(reports));
        AppTestSupport.idleUntil("report", 20000, () -> AppTestSupport.visibleTexts(detail).contains("白细胞：11.2 10^9/L"));
        return detail;
    }

    private PrescriptionDetailActivity openPrescription() throws Exception {
        logIn("13900080001", "hosp80001");
        QueryPrescriptionListActivity list = start(QueryPrescriptionListActivity.class,
                new Intent(app, QueryPrescriptionListActivity.class).putExtra("HospitalId", "1001"));
        // The prescription list shows the doctor's name in its rows; the test waits on it before
        // tapping that row.
        AppTestSupport.idleUntil("prescriptions", 20000, () -> AppTestSupport.visibleTexts(list).contains("赵丽"));
        clickInnerRow(list, "赵丽");
        PrescriptionDetailActivity recipe = start(PrescriptionDetailActivity.class, next(list));
        AppTestSupport.idleUntil("drugs", 20000, () -> AppTestSupport.visibleTexts(recipe).contains("阿莫西林颗粒"));
        return recipe;
    }

    /** In ChoseMedical, picks the record of the row text; the screen closes once it is saved. */
    private void fileInto(Intent pick, String record) throws Exception {
        ChoseMedical chose = start(ChoseMedical.class, pick);
        // Records load after the picker starts, so the test waits for the wanted row's text first.
        AppTestSupport.idleUntil("records", 20000, () -> AppTestSupport.visibleTexts(chose).contains(record));
        clickRowWithText((ListView) chose.findViewById(R.id.listview), record);
        // Filing is taken as done when the picker finishes, and the success toast is then checked.
        AppTestSupport.idleUntil("saved", 20000, chose::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row with the text in one of the per-patient lists of a list screen. */
    private static void clickInnerRow(Activity screen, String text) {
        ListView outer = (ListView) screen.findViewById(R.id.listView);
        // Only rows already laid out are searched (getChildCount), unlike rowTexts, which builds
        // every adapter row.
        for (int i = 0; i < outer.getChildCount(); i++) {
            // Each outer row holds one patient's inner list with this id.
            ListView inner = (ListView) outer.getChildAt(i).findViewById(R.id.noScrollListView);
            if (clickRowWithText(inner, text)) return;
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean clickRowWithText(ListView list, String text) {
        // Looks at laid-out children only and taps the first row whose subtree holds a TextView
        // with exactly this text.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new java.util.ArrayList<String>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                // The row's own view is passed, with its child index as both position and id.
                list.performItemClick(list.getChildAt(i), i, i);
                return true;
            }
        }
        // false lets clickInnerRow go on to the next patient's list.
        return false;
    }

    /** The texts of every row of a list's adapter, as each row shows them. */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new java.util.ArrayList<String>();
        // getView with a null convert view builds a new row for each position, so rows not on
        // screen are covered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Idles so a toast from the preceding click can show, then reads the latest one.
     */
    private static String toast() throws Exception {
        AppTestSupport.idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View view, List<String> texts) {
        // Any TextView subclass, such as a Button or EditText, adds its text. The walk is
        // depth-first, in child order.
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps a row of the popup list shown last. */
    private static void tapPopupRow(int position) throws Exception {
        // The popup is the dialog shown last, and it must hold a ListView with this id.
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) popup.findViewById(R.id.listView);
        // A freshly built row view is passed for the position, since the popup's rows may not be
        // laid out.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // A short idle lets the row's click handling run before the caller goes on.
        AppTestSupport.idle(100);
    }

    private static View nextButton(Activity screen) {
        // The next-step button lives in the action bar's custom view, not in the screen's own
        // layout.
        return screen.getActionBar().getCustomView().findViewById(R.id.actionbar_next_step);
    }

    private JSONObject favoriteOf(String userId, String hospitalId) {
        // Filters the user's favorites by hospital id; null means that hospital is not followed.
        for (JSONObject f : backend.store().where("hospitalFavorites", "userId", userId)) {
            if (hospitalId.equals(f.optString("hospitalId"))) return f;
        }
        return null;
    }

    static Intent next(Activity activity) {
        // Taking an intent removes it from the shadow's queue, so each call gives the next started
        // intent, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
