/*
 * Starts the app from its launcher intent against the local backend and follows at most three
 * started activities. It checks that the splash finishes itself and that the last screen reached
 * is home, showing the appointment tile text.
 */
package com.talvetor.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** START-01, 02 and 04: from the launcher, the splash loads the city list and lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherEndsOnHomeWithServerTiles() throws Exception {
        // The backend must be running before the splash starts, because the splash loads the city
        // list from it.
        AppTestSupport.startBackend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> shown = AppTestSupport.follow(launch, 3);

        assertEquals(WelcomeActivity.class, shown.get(0).getClass());
        assertTrue(shown.get(0).isFinishing());
        // follow stops when an activity starts nothing within its wait, so home is taken as the
        // last screen shown rather than at a fixed index.
        Activity home = shown.get(shown.size() - 1);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppTestSupport.visibleTexts(home).contains("预约挂号"));
    }
}
