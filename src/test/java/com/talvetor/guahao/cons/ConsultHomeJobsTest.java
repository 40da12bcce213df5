/*
 * Drives the consult entry screens through Robolectric against the backend that ConsultScreens
 * starts before each test. The screens covered are the consult tab fragment placed into the
 * launched home screen, the recommend-doctor parser given a reply with no doctor array, the
 * free-clinic doctor list and the expert list filtered by department. Each UI test opens its
 * screen, then uses AppTestSupport.idleUntil to wait for rows loaded from the backend. It then
 * taps a view and checks either the intent the screen started or the rows left in the list.
 * Activities opened through open() are destroyed by the base class's tearDown.
 */
package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.consult.ConsultHomeFragment2;
import com.talvetor.guahao.consult.FreeExpertActivity;
import com.talvetor.guahao.consult.MoreExpertActivity;
import com.talvetor.guahao.server.api.ResponseParser;
import com.talvetor.plat.changzhou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import roboguice.RoboGuice;

/** CONS-01, 08, 09: the consult home, today's free-clinic doctors and the experts by department. */
@RunWith(RobolectricTestRunner.class)
public class ConsultHomeJobsTest extends ConsultScreens {

    @Test
    public void consultTabShowsRecommendedDoctorsAndOpensFreeClinic() throws Exception {
        // home() follows the launch intent through up to three started activities and returns the
        // last one. The cast assumes that final screen is a FragmentActivity, because its support
        // fragment manager must take the consult fragment.
        FragmentActivity home = (FragmentActivity) home();
        // What HomeFragment's consult tab puts in its container.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.homeTabContainer, new ConsultHomeFragment2()).commit();
        // Waits up to 10 seconds for the recommended doctors loaded from the backend. One name is
        // the sign of arrival, and the other names are checked once it is there.
        AppTestSupport.idleUntil("recommended doctors", 10000, () -> AppTestSupport.visibleTexts(home).contains("郑浩"));
        assertTrue(AppTestSupport.visibleTexts(home).contains("王建国"));
        // This doctor does appear in the unfiltered expert list (see expertsFilteredByDepartment),
        // so its absence here shows the tab lists only the recommended set.
        assertFalse(AppTestSupport.visibleTexts(home).contains("孙伟"));
        // The banner indicator container must end up with exactly two child dots.
        AppTestSupport.idleUntil("banner points", 10000,
                () -> ((ViewGroup) home.findViewById(R.id.consult_points)).getChildCount() == 2);
        home.findViewById(R.id.consult_feel).performClick();
        // Robolectric records a started activity instead of creating it, so only the recorded
        // component class name is compared.
        assertEquals(FreeExpertActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A reply with no recommended doctors may leave out their array: the page is then empty. */
    @Test
    public void recommendReplyWithoutDoctorsIsAnEmptyPage() throws Exception {
        // The parser comes from the application's RoboGuice injector, so it is the instance the
        // app's own code would receive.
        ResponseParser parser = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ResponseParser.class);
        // The reply carries only pageNo. Parsing must give an empty item list rather than fail on
        // the absent array.
        assertTrue(parser.parseRecommendDoctors(new JSONObject("{\"pageNo\":1}")).getItems().isEmpty());
    }

    @Test
    public void freeClinicListsVolunteerDoctorsOfTheCity() throws Exception {
        // open() runs the full setup lifecycle and registers the controller, so closeAll destroys
        // the screen after the test.
        Activity free = open(FreeExpertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeExpertActivity.class)).get();
        ListView list = (ListView) free.findViewById(R.id.listview);
        // One volunteer doctor's row marks the list as loaded. A second volunteer must also be
        // listed, and a doctor who is not a volunteer must be absent.
        AppTestSupport.idleUntil("free clinic", 10000, () -> row(list, "赵丽") != null);
        assertTrue(row(list, "陈志强") != null);
        assertTrue(row(list, "王建国") == null);
        // tapRow waits for the row, then performs the list's item click at the position that row()
        // stored in the view's tag.
        tapRow(free, R.id.listview, "陈志强");
        Intent doctor = shadowOf(free).getNextStartedActivity();
        // Only the action's suffix is checked. The action itself is the failure message.
        assertTrue(doctor.getAction(), doctor.getAction().endsWith("DOCTOR_HOME_VIEW"));
        // The tapped doctor's id travels as the expert_id string extra.
        assertEquals("3003", doctor.getStringExtra("expert_id"));
    }

    @Test
    public void expertsFilteredByDepartment() throws Exception {
        // The expert list starts unfiltered, so doctors of several departments are listed.
        Activity more = open(MoreExpertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreExpertActivity.class)).get();
        ListView list = (ListView) more.findViewById(R.id.listview);
        AppTestSupport.idleUntil("experts", 10000, () -> row(list, "孙伟") != null);
        assertTrue(row(list, "赵丽") != null);
        assertTrue(row(list, "郑浩") == null);
        // Opening the department picker fills flow_layout. The department view is found there by
        // its text, and the first match is clicked.
        more.findViewById(R.id.ll_dept).performClick();
        ArrayList<View> departments = new ArrayList<View>();
        more.findViewById(R.id.flow_layout).findViewsWithText(departments, "儿科", View.FIND_VIEWS_WITH_TEXT);
        departments.get(0).performClick();
        // The non-pediatric expert dropping out is the sign that the filtered list has reloaded. A
        // pediatric expert must remain, and the header must show the chosen department.
        AppTestSupport.idleUntil("pediatric experts", 10000, () -> row(list, "孙伟") == null);
        assertTrue(row(list, "赵丽") != null);
        assertEquals("儿科", ((android.widget.TextView) more.findViewById(R.id.tv_dept)).getText().toString());
    }
}
