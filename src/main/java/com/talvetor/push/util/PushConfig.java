/*
 * Process-wide push settings: a logging switch, the packet reply timeout, external storage folders
 * for downloads, and the XMPP credentials. The credentials are cached in static fields and
 * mirrored in the xmpp-configure preferences. The credential methods are synchronized on the
 * class, so loading, updating and writing do not interleave.
 */
package com.talvetor.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class PushConfig {
    public static boolean debugEnabled = true;     // used to enable log or not
    /**
     * XmppConnectionTask applies this as Smack's packet reply timeout, in milliseconds.
     */
    public static int timeoutMillis = 30000;

    public static final String externalRootDir = Environment.getExternalStorageDirectory() + "/Guahao/";
    /**
     * Each folder path ends with a slash because MediaDownloader appends file names directly.
     */
    public static final String imageDir = Environment.getExternalStorageDirectory() + "/Guahao/image/";
    public static final String voiceDir = Environment.getExternalStorageDirectory() + "/Guahao/voice/";
    public static final String otherDir = Environment.getExternalStorageDirectory() + "/Guahao/other/";

    public static String username;
    public static String password;

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static synchronized void loadCredentials(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xmpp-configure", Context.MODE_PRIVATE);
        // Missing keys load as null.
        username = sp.getString("username", null);
        password = sp.getString("password", null);
    }

    public static synchronized void saveCredentials(Context context, String username, String password) {
        PushConfig.username = username;
        PushConfig.password = password;

        persistCredentials(context);
    }

    public static synchronized void persistCredentials(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xmpp-configure", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = sp.edit();
        // A null value removes the key instead of storing it, so a later load reads null again.
        if (username != null) {
            se.putString("username", username);
        } else {
            se.remove("username");
        }

        if (password != null) {
            se.putString("password", password);
        } else {
            se.remove("password");
        }
        se.commit();
    }
}
