/*
 * Logging wrappers that write to Android's log only while PushConfig.debugEnabled is true; info
 * logs at debug level.
 */
package com.talvetor.push.util;

import android.util.Log;

public class PushLog {
    public static void info(String tag, String msg) {
        if (PushConfig.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (PushConfig.debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
