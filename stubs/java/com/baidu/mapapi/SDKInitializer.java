/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (vendor jar, served by no
 * registry). Maps are not needed to start the app: this plain stand-in only keeps the application
 * context that the map SDK would be set up with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
