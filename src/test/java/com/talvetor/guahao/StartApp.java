package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend replacement, then the app as Android would,
 * from the manifest's launcher or from the activity named by -Dintent=..., runs the main looper
 * until the screens have loaded and prints the visible texts of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        // The services the application started, created as Android would.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveService(service, 0).serviceInfo.name;
            Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), service).create();
        }
        String named = System.getProperty("intent", "");
        Intent intent;
        if (named.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), named);
        }
        List<Activity> shown = AppTestSupport.follow(intent, 8);
        for (Activity activity : shown) {
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : AppTestSupport.visibleTexts(activity)) {
                System.out.println("   " + text);
            }
        }
    }
}
