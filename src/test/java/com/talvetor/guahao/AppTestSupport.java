package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.talvetor.guahao.server.config.ServerConfig;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend replacement on the port configure.properties names, and screens run as Android would. */
public final class AppTestSupport {
    private static BackendServer backend;

    private AppTestSupport() {
    }

    /** Starts the backend replacement once per JVM, on the port of SERVER in configure.properties. */
    public static synchronized BackendServer startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(new URL(ServerConfig.baseUrl).getPort());
        }
        return backend;
    }

    /** Runs the main looper (and its clock) for the given time, letting background tasks post back. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, failing after the given real time. */
    public static void idleUntil(String what, long millis, java.util.concurrent.Callable<Boolean> condition)
            throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(100);
        }
    }

    /** Starts the activity of the intent, then each activity it starts, as Android would. */
    public static List<Activity> follow(Intent intent, int max) throws Exception {
        List<Activity> shown = new ArrayList<Activity>();
        while (intent != null && shown.size() < max) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shown.add(activity);
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                idle(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            intent = next;
        }
        return shown;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Starts the activity of the intent as Android would, up to resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the screen shows the text. */
    public static void waitFor(Activity screen, String text) throws Exception {
        try {
            idleUntil(text, 20000, () -> visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not among " + visibleTexts(screen));
        }
    }

    /** Runs the main looper until the latest toast says the text. */
    public static void waitForToast(String text) throws Exception {
        try {
            idleUntil(text, 20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown; last toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the main looper until the latest dialog's message holds the text (not the loading dialog, which has none). */
    public static AlertDialog waitForDialog(String text, long millis) throws Exception {
        idleUntil("a dialog saying " + text, millis, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(text));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The screen an intent opens, resolving an action as Android would; the intent then names it. */
    public static String screen(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new AssertionError("no screen for " + intent);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return intent.getComponent().getClassName();
    }

    /** Starts the screen of the intent as Android would. */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(screen(intent)).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the screen of an intent the activity started for a result: as on Android, it knows its caller. */
    public static Activity startForResult(Activity caller, Intent request) throws Exception {
        Intent intent = new Intent(request);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(screen(intent)).asSubclass(Activity.class), intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        return controller.setup().get();
    }

    /** The intent of the next screen the activity starts, waited for. */
    public static Intent nextIntent(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        idleUntil("a screen after " + activity.getClass().getSimpleName(), 15000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the next screen the activity starts. */
    public static Activity next(Activity activity) throws Exception {
        Activity shown = start(nextIntent(activity));
        idle(300);
        return shown;
    }

    /** Waits for the text on screen, then clicks its view or the nearest clickable view around it. */
    public static void click(Activity activity, String text) throws Exception {
        idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), 15000,
                () -> visibleTexts(activity).contains(text));
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(200);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a row, among the lists shown in the window, whose texts include the text: its list and position. */
    public static Object[] row(Window window, String text) throws Exception {
        Object[] hit = new Object[2];
        idleUntil("a row \"" + text + "\"", 15000, () -> {
            for (AdapterView<?> list : lists(window.getDecorView(), new ArrayList<AdapterView<?>>())) {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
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

    /** The view of that row, as its list's adapter makes it. */
    public static View rowView(Window window, String text) throws Exception {
        Object[] hit = row(window, text);
        AdapterView<?> list = (AdapterView<?>) hit[0];
        return list.getAdapter().getView((Integer) hit[1], null, list);
    }

    /** Clicks that row. */
    public static void clickRow(Window window, String text) throws Exception {
        Object[] hit = row(window, text);
        AdapterView<?> list = (AdapterView<?>) hit[0];
        int position = (Integer) hit[1];
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle(200);
    }

    /** The texts of every row of the lists shown in the window, one list of texts a row. */
    public static String rows(Window window) {
        List<List<String>> rows = new ArrayList<List<String>>();
        for (AdapterView<?> list : lists(window.getDecorView(), new ArrayList<AdapterView<?>>())) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                rows.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows.toString();
    }

    private static List<AdapterView<?>> lists(View view, List<AdapterView<?>> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof AdapterView) found.add((AdapterView<?>) view);
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The texts of the view and all views in it, shown or not. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * The push service logs in to the XMPP server with the signed-in user, as after a login in the
     * app: the service GuahaoApplication started, run as Android would, with the push singletons
     * of earlier tests made anew.
     */
    public static void connectPush(com.talvetor.guahao.server.api.ServerApi api) throws Exception {
        com.talvetor.guahao.application.GuahaoApplication app =
                (com.talvetor.guahao.application.GuahaoApplication) RuntimeEnvironment.getApplication();
        String session = app.getUserData().getSessionId();
        for (Class<?> type : new Class<?>[] {com.talvetor.guahao.push.receiver.MessageManager.class,
                com.talvetor.push.XmppServerImpl.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.buildService(com.talvetor.push.XMPPService.class, shadowOf(app).getNextStartedService()).create();
        com.talvetor.guahao.push.receiver.MessageManager.getInstance(app, api)
                .registerAlias(session, app.getUserData().getUserName());
        idleUntil("XMPP login", 20000, () -> backend.xmpp().isSubscribed(session));
    }
}
