package com.talvetor.guahao.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.doctor.DoctorPublishActivity;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.plat.changzhou.R;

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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import roboguice.RoboGuice;

/** DOC-01 to 16: a doctor's page and its tabs, comments, votes, publications, trends, applications. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {
    private BackendServer backend;
    private Application app;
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
        idleUntil(home, "本周四下午门诊停诊一次，已预约的患者请改约。");
        assertShows(home, "许文华", "主任医师", "教授", "2680", "高血压、冠心病、心力衰竭的诊治",
                "从事心血管内科临床与教学工作二十余年，擅长高血压的个体化治疗。", "常州市第一人民医院  心血管内科",
                "高血压(2)", "冠心病(1)", "最新动态（2）");
        click(home, "本周四下午门诊停诊一次，已预约的患者请改约。");
        Intent publications = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorPublishActivity.class.getName(), publications.getComponent().getClassName());
        assertEquals("70001", publications.getStringExtra("doctor_id"));
    }

    /** DOC-02: the schedule tab lists the shifts of each hospital department with the booking rules; a free one books. */
    @Test
    public void scheduleTabShowsRulesAndBooksAShift() throws Exception {
        api.resetPassword("13900070201", "123456", "device-doc");
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        click(home, "挂号");
        row(home, "心血管内科-常州市第一人民医院");
        home.findViewById(R.id.item_rule_layout).performClick();
        assertShows(home, "医院规则\n预约成功后请于就诊当日提前30分钟到门诊大厅取号。", "医生规则\n每位就诊人每月限约两次。",
                "每天07:30放号", "请携带既往心电图资料。");
        row(home, "约满");
        clickRow(home, dateOf(1));
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals("70011", ((ShiftTable) form.getSerializableExtra("com.talvetor.plat.changzhou.extra.SHIFT_TABLE")).getShiftId());
        assertEquals(AppointmentInfoActivity.class, start(form).getClass());
    }

    /** DOC-10: the schedule tab's latest-shift row opens the places the doctor practises at. */
    @Test
    public void practicePointsFromTheScheduleTab() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpertSchedule("70001", 1));
        click(home, dateOf(1) + " 上午");
        Activity points = next(home);
        idleUntil(points, "周五下午 特需门诊");
        assertShows(points, "常州市第一人民医院（常州市天宁区局前街1号）", "周二上午 专家门诊（门诊楼三楼）",
                "常州市中医医院（常州市天宁区和平北路3号）");
    }

    /** DOC-03: opened on the consult tab, the doctor's consult services show their prices; video starts a video consult. */
    @Test
    public void consultTabShowsPricesAndStartsVideo() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpertSchedule("70001", 2));
        idleUntil(home, "视频问诊，每次最长15分钟");
        assertShows(home, "图文咨询", "20", "电话咨询", "50", "视频问诊", "30");
        home.findViewById(R.id.expert_consult_video).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorVideoApplyActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("70001", video.getStringExtra("doctor_id"));
    }

    /** The consult tab is not open yet from a tab click: a toast, and the shown tab stays. */
    @Test
    public void consultTabClickIsNotOpenYet() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        idleUntil(home, "高血压(2)");
        click(home, "受邀咨询");
        assertEquals("此功能暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
        assertShows(home, "高血压(2)");
        assertEquals(null, home.findViewById(R.id.expert_consult_video));
    }

    /** DOC-04: the reviews tab counts the reviews, shows the satisfaction and lists them, follow-ups included. */
    @Test
    public void reviewsTabShowsSatisfactionAndComments() throws Exception {
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        click(home, "投稿共享");
        idleUntil(home, "服务态度满意度：93%满意");
        assertShows(home, "3条");
        row(home, "许医生问诊非常仔细，调整用药后血压平稳了。");
        row(home, "追加：复诊时血压已经正常。");
        row(home, "支架术后随访，医生态度很好。");
    }

    /** DOC-05: following a doctor from the page's menu, then unfollowing, as the backend keeps it. */
    @Test
    public void followAndUnfollowADoctor() throws Exception {
        api.resetPassword("13900070202", "123456", "device-doc");
        Activity home = start(DoctorHomeActivity.createIntentForExpert("70001"));
        idleUntil(home, "高血压(2)");
        home.findViewById(R.id.actionbar_next_btn).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "关注医生");
        AppTestSupport.idleUntil("followed", 15000, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().where("doctorFavorites", "userId", "70202").size());
        assertEquals(1002, shadowOf(home).getResultCode());

        home.findViewById(R.id.actionbar_next_btn).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "取消关注");
        AppTestSupport.idleUntil("unfollowed", 15000, () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.store().where("doctorFavorites", "userId", "70202").size());
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity);
    }

    private static void assertShows(Activity activity, String... expected) {
        assertTrue(texts(activity).toString(), texts(activity).containsAll(Arrays.asList(expected)));
    }

    /** Starts the screen of the intent, resolving an action as Android would. */
    private Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen for " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void idleUntil(Activity activity, String text) throws Exception {
        AppTestSupport.idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName() + " " + texts(activity), 15000,
                () -> texts(activity).contains(text));
    }

    /** Clicks the view showing the text, or the nearest clickable view around it. */
    private static void click(Activity activity, String text) throws Exception {
        idleUntil(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.idle(200);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String dateOf(int day) {
        return java.time.LocalDate.now().plusDays(day).toString();
    }

    /** The screen the activity starts next. */
    private Activity next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        AppTestSupport.idleUntil("a screen after " + activity.getClass().getSimpleName(), 15000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Activity shown = start(started[0]);
        AppTestSupport.idle(300);
        return shown;
    }

    /** Waits for a row of a list on screen whose texts include the given one: [list, position]. */
    private static Object[] row(Activity activity, String text) throws Exception {
        return row(activity.getWindow(), text);
    }

    private static Object[] row(Window window, String text) throws Exception {
        Object[] hit = new Object[2];
        AppTestSupport.idleUntil("a row \"" + text + "\"", 15000, () -> {
            for (AdapterView<?> list : lists(window.getDecorView(), new ArrayList<AdapterView<?>>())) {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    List<String> texts = new ArrayList<String>();
                    rowTexts(list.getAdapter().getView(i, null, list), texts);
                    if (texts.toString().contains(text)) {
                        hit[0] = list;
                        hit[1] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        return hit;
    }

    /** Clicks the row of a list on screen whose texts include the given one. */
    private static void clickRow(Activity activity, String text) throws Exception {
        clickRow(activity.getWindow(), text);
    }

    private static void clickRow(Dialog dialog, String text) throws Exception {
        clickRow(dialog.getWindow(), text);
    }

    private static void clickRow(Window window, String text) throws Exception {
        Object[] hit = row(window, text);
        AdapterView<?> list = (AdapterView<?>) hit[0];
        int position = (Integer) hit[1];
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppTestSupport.idle(200);
    }

    private static List<AdapterView<?>> lists(View view, List<AdapterView<?>> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof AdapterView) found.add((AdapterView<?>) view);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void rowTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rowTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
