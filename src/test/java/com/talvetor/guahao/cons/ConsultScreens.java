package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import roboguice.RoboGuice;

/** What the consult job tests share: the backend, screens opened as Android would, and the user's hand. */
public abstract class ConsultScreens {
    protected BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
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

    /** The home screen, reached from the launcher as Android starts the app. */
    static Activity home() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> shown = AppTestSupport.follow(launch, 3);
        return shown.get(shown.size() - 1);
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

    /** The intent of the activity that the given one starts next, waiting for it. */
    static Intent nextIntent(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            AppTestSupport.idle(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        Intent intent = nextIntent(from);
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

    /** Logs in as LoginActivity's task does: the session, then the profile kept by the application. */
    static void logIn(String mobile) throws Exception {
        ServerApi api = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
        api.login(mobile, "123456", "device-cons");
        ((GuahaoApplication) RuntimeEnvironment.getApplication()).setPersonalInfo(api.getPersonalInfo(true));
    }

    /** The camera: writes a photo where the intent asks and answers RESULT_OK. */
    static void takePhoto(Activity popup) throws Exception {
        Intent camera = shadowOf(popup).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
