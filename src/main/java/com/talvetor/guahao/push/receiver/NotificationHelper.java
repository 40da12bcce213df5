/*
 * Keeps one app-wide helper that builds a notification from a ticker text and an Intent and posts
 * it under the fixed id 1, so each notice replaces the previous one and cancel() removes it.
 * getInstance must be called before building, since buildNotification reads the static appContext
 * it sets. Sound and vibration are added only when the saved settings allow them.
 */
package com.talvetor.guahao.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.NotificationSettings;

public class NotificationHelper {
    private NotificationManager notificationManager;
    /**
     * Overwritten on every getInstance call, unlike the manager, which is fetched once from the
     * first caller's application context.
     */
    private static Context appContext;
    private static NotificationHelper instance;
    /**
     * Time of the last notice that passed the two-second gap; starting at 0 lets the first notice
     * through.
     */
    private long lastNotifyTime = 0L;

    public static NotificationHelper getInstance(Context context) {
        appContext = context.getApplicationContext();
        if(instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }

        return instance;
    }

    private NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String tickerText, Intent intent) {
        this.notificationManager.notify(1, this.buildNotification(tickerText, intent));
    }

    public void cancel() {
        this.cancel(1);
    }

    public void cancel(int id) {
        this.notificationManager.cancel(id);
    }

    private Notification buildNotification(String tickerText, Intent intent) {
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = tickerText;
        notification.flags = 48;
        NotificationSettings settings = (new NotificationSettings(appContext)).load();
        notification.defaults = 4;
        // Example: with both settings on, a notice at 10000 ms after one at 7000 ms gets defaults
        // 4|1|2 = 7 and sets lastNotifyTime to 10000. A notice at 11000 ms keeps defaults at 4.
        // lastNotifyTime moves even when both settings are off.
        long currentTime = System.currentTimeMillis();
        // sound and vibration at most once every two seconds
        if(currentTime - lastNotifyTime >= 2000L) {
            if(settings.audioEnabled) {
                notification.defaults |= 1;
            }

            if(settings.vibrateEnabled) {
                notification.defaults |= 2;
            }

            lastNotifyTime = currentTime;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        String appName = appContext.getResources().getString(R.string.app_name);
        notification.contentIntent = pendingIntent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, appName);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, tickerText);
        return notification;
    }
}
