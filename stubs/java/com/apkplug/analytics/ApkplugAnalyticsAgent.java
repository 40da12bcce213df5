/*
 * Stand-in for the apkplug analytics plug-in (com.apkplug.analytics.ApkplugAnalyticsAgent, which
 * forwards to Umeng; vendor jar, served by no registry). Analytics is not needed to run the app:
 * this plain stand-in keeps the app key and channel and writes each session and page event to the
 * log instead of sending it.
 */
package com.apkplug.analytics;

import android.content.Context;
import android.util.Log;

import org.osgi.framework.BundleContext;

public class ApkplugAnalyticsAgent {

    private static final String TAG = "ApkplugAnalytics";

    private static ApkplugAnalyticsAgent instance;

    private String appKey;
    private String channel;

    public static synchronized ApkplugAnalyticsAgent getInstance(BundleContext context) {
        if (instance == null) {
            instance = new ApkplugAnalyticsAgent();
        }
        return instance;
    }

    public void setUmengAppKey(String key) {
        appKey = key;
    }

    public void setUmengAppChannel(String channel) {
        this.channel = channel;
    }

    public void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName() + " key=" + appKey + " channel=" + channel);
    }

    public void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
