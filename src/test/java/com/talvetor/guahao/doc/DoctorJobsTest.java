package com.talvetor.guahao.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.doctor.DoctorPublishActivity;
import com.talvetor.guahao.server.api.ServerApi;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(texts(home).containsAll(Arrays.asList("许文华", "主任医师", "教授", "2680", "高血压、冠心病、心力衰竭的诊治",
                "从事心血管内科临床与教学工作二十余年，擅长高血压的个体化治疗。", "常州市第一人民医院  心血管内科",
                "高血压(2)", "冠心病(1)", "最新动态（2）")));
        click(home, "本周四下午门诊停诊一次，已预约的患者请改约。");
        Intent publications = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorPublishActivity.class.getName(), publications.getComponent().getClassName());
        assertEquals("70001", publications.getStringExtra("doctor_id"));
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity);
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
}
