/*
 * Robolectric tests of the home screen's tiles and tabs, plus static helpers that the other home
 * test classes import. open builds an activity through create and resume and lets posted work run;
 * tap finds a visible view by its exact text and clicks it the way a finger would; next pops the
 * next intent an activity started; screen names the activity an intent resolves to. logIn signs in
 * the seeded user through the app's injected ServerApi, for tests that need a session. The tests
 * cover tile targets, tiles that need login or do nothing, tab switching, and the discovery red
 * dot clearing after a visit.
 */
package com.talvetor.guahao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** HOME-01 and the home tabs: from the home screen the app opens after the splash. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    /** Logs in the user HOME seeds, as LoginActivity does (session, then the profile). */
    static GuahaoApplication logIn() throws Exception {
        GuahaoApplication app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        // The ServerApi comes from the app's RoboGuice injector rather than being built here.
        ServerApi api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        // The session must exist first, because the profile is then fetched with it and stored on
        // the application.
        api.login("13800000801", "123456", "home-device");
        app.setPersonalInfo(api.getPersonalInfo(true));
        return app;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() drives the activity through create, start, resume and becoming visible; the
        // short idle then runs work it posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle(300);
        return activity;
    }

    static HomeActivity openHome() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent().putExtra("isShow", true));
        // Tiles appear only after home finishes loading, so this waits up to 20 s for one tile's
        // label.
        AppTestSupport.idleUntil("home tiles", 20000, () -> AppTestSupport.visibleTexts(home).contains("体检报告"));
        return home;
    }

    /** Taps the view showing the text, as a finger would: the nearest clickable view around it. */
    static void tap(Activity activity, String text) throws Exception {
        // find() searches depth-first and returns the first visible TextView whose whole text
        // matches.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text toward the root until a clickable view is found; list rows
        // are usually not clickable themselves, so a row inside an AdapterView is clicked as an
        // item instead.
        while (view != null && !view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppTestSupport.idle(300);
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Null means either no visible view shows the text or nothing above it is clickable.
        if (view == null) throw new AssertionError("nothing to tap at " + text);
        view.performClick();
        AppTestSupport.idle(300);
    }

    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text on hidden pages or tabs is
        // never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // one started after it, or null if none was.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen an intent opens, as Android resolves it (explicit, or by its action). */
    static String screen(Intent intent) {
        // Explicit intents give their class directly; otherwise the package manager picks the
        // match, and if none matches resolveActivity returns null and this throws
        // NullPointerException.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        GuahaoApplication app = logIn();
        // A push message is saved before home opens so that the message badge has one unread entry
        // to count.
        BaseMessage reminder = new BaseMessage();
        reminder.setTransferType(3);
        reminder.set_unique("3");
        reminder.setContext("{\"message\":\"预约成功\"}");
        PushManager.getInstance(app).save(reminder);
        HomeActivity home = openHome();
        // The single saved message shows as a badge count of 1.
        assertEquals("1", ((TextView) home.findViewById(R.id.guahao_message_num)).getText().toString());
        tap(home, "体检报告");
        Intent web = next(home);
        assertEquals(WebShareAcvtiity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/h5/report/physical"));
        tap(home, "预约挂号");
        assertEquals(HospListActivity.class.getName(), screen(next(home)));
        tap(home, "健康自诊");
        assertEquals(OrganChooseActivity.class.getName(), screen(next(home)));
    }

    @Test
    public void reportTileAsksForLoginAndClosedTileDoesNothing() throws Exception {
        HomeActivity home = openHome();
        // No login in this test, so the report tile sends the user to LoginActivity instead of the
        // report.
        tap(home, "检查检验");
        assertEquals(LoginActivity.class.getName(), screen(next(home)));
        tap(home, "就医指南");
        // This tile starts nothing, so next() finds the queue empty.
        assertNull(next(home));
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        HomeActivity home = openHome();
        tap(home, "发现");
        AppTestSupport.idleUntil("discovery", 10000, () -> AppTestSupport.visibleTexts(home).contains("健康讲座"));
        // Switching to discovery must hide the home page, so its tile label is no longer visible.
        assertFalse(AppTestSupport.visibleTexts(home).contains("体检报告"));
        tap(home, "医生");
        AppTestSupport.idleUntil("doctor tab", 10000, () -> AppTestSupport.visibleTexts(home).contains("咨询"));
        tap(home, "首页");
        AppTestSupport.idleUntil("home tab", 10000, () -> AppTestSupport.visibleTexts(home).contains("体检报告"));
        tap(home, "我的");
        // 我的 needs a session, which this test never created, so it opens the login screen.
        assertEquals(LoginActivity.class.getName(), screen(next(home)));
    }

    @Test
    public void discoveryRedDotLeadsToGoodDoctorPage() throws Exception {
        HomeActivity home = openHome();
        // The red dot shows up only after loading, hence the poll on the tab's icon resource.
        AppTestSupport.idleUntil("red dot", 10000, () -> discoveryIcon(home) == R.drawable.ic_tab_discovery_selector_redpoint);
        tap(home, "发现");
        AppTestSupport.idleUntil("good doctor", 10000, () -> AppTestSupport.visibleTexts(home).contains("好医生"));
        tap(home, "好医生");
        Intent web = next(home);
        assertEquals(WebShareAcvtiity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/h5/gooddoctor"));

        // A second home screen, opened after the page was visited, must show the plain icon; the
        // fixed idle gives it time to settle, since the absence of the dot cannot be polled for.
        HomeActivity again = openHome();
        AppTestSupport.idle(1000);
        assertEquals(R.drawable.ic_tab_discovery_selector, discoveryIcon(again));
    }

    static int discoveryIcon(HomeActivity home) {
        RadioButton tab = (RadioButton) home.findViewById(R.id.tabDiscovery);
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the tab's top icon;
        // its shadow tells which resource it came from.
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
