package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseResultActivity;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.SexChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.SymptomChooseActivity;
import com.talvetor.plat.changzhou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** CONS-19..21: the self-check from the home tile, through the body map and questions, to its result. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Creates the activity of the intent as Android would; closeAll stops it when the test ends. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The user leaves every screen a test opened, so none of them hears later tests' events. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already gone
            }
        }
        opened.clear();
    }

    /** The activity that the given one started last, created as Android would. */
    static Activity next(Activity from) throws Exception {
        return nextController(from).get();
    }

    static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            AppTestSupport.idle(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<View>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row.setTag(R.id.listview, i);
                return row;
            }
        }
        return null;
    }

    /** Whether the activity's list holds a row showing the text. */
    static boolean listShows(Activity activity, int listId, String text) {
        return row((ListView) activity.findViewById(listId), text) != null;
    }

    /** Waits for a list row showing the text, then taps it. */
    static void tapRow(Activity activity, int listId, String text) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        AppTestSupport.idleUntil(text, 10000, () -> row(list, text) != null);
        View row = row(list, text);
        int position = (Integer) row.getTag(R.id.listview);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void homeTileWalksBodyMapQuestionsToResult() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> shown = AppTestSupport.follow(launch, 3);
        Activity home = shown.get(shown.size() - 1);
        assertEquals(HomeActivity.class, home.getClass());
        ((View) withText(home, "健康自诊").getParent()).performClick();

        Activity organs = next(home);
        assertEquals(OrganChooseActivity.class, organs.getClass());
        // The first visit asks the sex once.
        Intent sexIntent = null;
        for (int i = 0; i < 100 && sexIntent == null; i++) {
            AppTestSupport.idle(100);
            sexIntent = shadowOf(organs).getNextStartedActivity();
        }
        assertEquals(SexChooseActivity.class.getName(), sexIntent.getComponent().getClassName());
        Activity sex = Robolectric.buildActivity(SexChooseActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.woman).performClick();
        assertTrue(sex.isFinishing());
        shadowOf(organs).receiveResult(sexIntent, Activity.RESULT_OK, null);

        organs.findViewById(R.id.chest).performClick();
        Activity symptoms = next(organs);
        assertEquals(SymptomChooseActivity.class, symptoms.getClass());
        AppTestSupport.idleUntil("symptoms", 10000, () -> AppTestSupport.visibleTexts(symptoms).contains("胸痛"));
        ListView list = (ListView) symptoms.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Activity questions = next(symptoms);
        assertEquals(DiagnoseChooseActivity.class, questions.getClass());
        AppTestSupport.idleUntil("first question", 10000,
                () -> AppTestSupport.visibleTexts(questions).contains("疼痛是否在活动后出现或加重？"));
        questions.findViewById(R.id.diagnose_ok).performClick();
        AppTestSupport.idleUntil("second question", 10000,
                () -> AppTestSupport.visibleTexts(questions).contains("是否伴有心慌、气短或出汗？"));
        questions.findViewById(R.id.diagnose_ok).performClick();

        Activity result = next(questions);
        assertEquals(DiagnoseResultActivity.class, result.getClass());
        AppTestSupport.idle(500);
        List<String> texts = AppTestSupport.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("可能为冠心病（心绞痛），建议尽快到心血管内科就诊。"));
        assertTrue(texts.toString(), texts.contains("心血管内科"));
        assertTrue(texts.toString(), texts.contains("冠心病"));
        assertFalse(texts.toString(), texts.contains("暂无可能疾病"));
    }
}
