/*
 * Holds the audio and vibration notification flags and moves them to and from the xmpp-configure
 * preferences file, which PushConfig also uses.
 */
package com.talvetor.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationSettings {
    private Context context;

    /**
     * Both flags stay false until load runs, so saving a fresh instance writes false for both.
     */
    public boolean audioEnabled;
    public boolean vibrateEnabled;

    public NotificationSettings(Context context) {
        this.context = context;
    }

    public NotificationSettings load() {
        SharedPreferences sp = context.getSharedPreferences("xmpp-configure", Context.MODE_PRIVATE);
        // Keys that were never saved read as true, so notifications start with sound and vibration
        // on.
        audioEnabled = sp.getBoolean("notification_audio_enable", true);
        vibrateEnabled = sp.getBoolean("notification_vibrate_enable", true);

        return this;
    }

    public void save() {
        SharedPreferences sp = context.getSharedPreferences("xmpp-configure", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = sp.edit();
        se.putBoolean("notification_audio_enable", audioEnabled);
        se.putBoolean("notification_vibrate_enable", vibrateEnabled);
        se.commit();
    }
}
