package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * The push service logs in to the XMPP server with the signed-in user, as after a login in the
     * app: the service GuahaoApplication started, run as Android would, with the push singletons
     * of earlier tests made anew. Now and then Smack 3.2.1 trips over the stream Vysper opens (an
     * XmlPullParserException at its start) and waits out its long connect timeout: such a login
     * is stopped and made again.
     */
    public static void connectPush(com.talvetor.guahao.server.api.ServerApi api) throws Exception {
        com.talvetor.guahao.application.GuahaoApplication app =
                (com.talvetor.guahao.application.GuahaoApplication) RuntimeEnvironment.getApplication();
        String session = app.getUserData().getSessionId();
        for (int attempt = 1; ; attempt++) {
            for (Class<?> type : new Class<?>[] {com.talvetor.guahao.push.receiver.MessageManager.class,
                    com.talvetor.push.XmppServerImpl.class}) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            if (attempt == 1) {
                Robolectric.buildService(com.talvetor.push.XMPPService.class, shadowOf(app).getNextStartedService()).create();
            }
            com.talvetor.guahao.push.receiver.MessageManager.getInstance(app, api)
                    .registerAlias(session, app.getUserData().getUserName());
            try {
                idleUntil("XMPP login", 20000, () -> backend.xmpp().isSubscribed(session));
                return;
            } catch (AssertionError e) {
                if (attempt == 3) throw e;
                com.talvetor.push.XmppServerImpl.getInstance(app).stop();
            }
        }
    }
}
