/*
 * Stand-in for Baidu Mobstat (com.baidu.mobstat.StatService; vendor jar, served by no registry).
 * Analytics is not needed to run the app: this plain stand-in writes the session events to the log
 * instead of sending them.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

    private static final String TAG = "Mobstat";

    private static String channel;

    public static void setAppChannel(String appChannel) {
        channel = appChannel;
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName() + " channel=" + channel);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onResume(Fragment fragment) {
        Log.d(TAG, "resume " + fragment.getClass().getName() + " channel=" + channel);
    }

    public static void onPause(Fragment fragment) {
        Log.d(TAG, "pause " + fragment.getClass().getName());
    }
}
