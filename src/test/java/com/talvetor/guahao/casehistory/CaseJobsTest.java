package com.talvetor.guahao.casehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.CompleteCaseHistoryActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.me.HomeMeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.plat.changzhou.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/**
 * CASE-01 to CASE-10: case records, their detail, forms and illness course, against the backend
 * replacement; on a phone's screen, taller than Robolectric's default, where lists find room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CaseJobsTest {
    private BackendServer backend;
    private GuahaoApplication app;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        api.resetPassword("13900000901", "123456", "phone-case");
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, started as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void waitFor(Activity screen, String text) throws Exception {
        try {
            AppTestSupport.idleUntil(text, 20000, () -> AppTestSupport.visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not among " + AppTestSupport.visibleTexts(screen));
        }
    }

    private static void waitForToast(String text) throws Exception {
        try {
            AppTestSupport.idleUntil(text, 20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown; last toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private JSONObject dossier(String id) {
        return backend.store().get("dossiers", id);
    }

    @Test
    public void myCaseListsFamilyMembersAndOpensOnesRecords() throws Exception {
        Activity me = start(HomeMeActivity.class, null);
        me.findViewById(R.id.myCase).performClick();
        Activity myCase = next(me);
        waitFor(myCase, "吴小雨");
        assertTrue(AppTestSupport.visibleTexts(myCase).contains("吴晓"));
        ListView list = (ListView) myCase.findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1);
        Activity records = next(myCase);
        assertTrue(records instanceof CaseHistoryDetailListActivity);
        waitFor(records, "吴小雨的病历");
    }

    /** The patient as the case screens hand it on (CaseHistoryFragment2 puts it under "ContactEntity"). */
    private ContactEntity contact(String patientId) throws Exception {
        for (ContactEntity c : api.getContacts()) {
            if (patientId.equals(c.getPatientId())) return c;
        }
        throw new AssertionError("no patient " + patientId);
    }

    private static Activity records(ContactEntity contact) {
        return start(CaseHistoryDetailListActivity.class, new Intent().putExtra("ContactEntity", contact));
    }

    /** The list row at position, as the list lays it out. */
    private static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void onePersonsRecordsWithReminderButtons() throws Exception {
        Activity records = records(contact("90103"));
        waitFor(records, "李秀兰");
        View upcoming = row(records, 0);
        assertEquals("周针", ((TextView) upcoming.findViewById(R.id.doctorName)).getText().toString());
        assertEquals("填写病情主诉", ((TextView) upcoming.findViewById(R.id.disease_situation_item_btn1)).getText().toString());
        assertEquals("完善病历", ((TextView) upcoming.findViewById(R.id.disease_situation_item_btn2)).getText().toString());
        View past = row(records, 1);
        assertEquals("诊后记录", ((TextView) past.findViewById(R.id.disease_situation_item_btn1)).getText().toString());
        past.findViewById(R.id.disease_situation_item_btn2).performClick();
        Activity complete = next(records);
        assertTrue(complete instanceof CompleteCaseHistoryActivity);
        waitFor(complete, "心血管内科");
    }
}
