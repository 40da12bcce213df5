/*
 * Stand-in for the apkplug SDK's obfuscated helper com.apkplug.b (vendor jar, served by no
 * registry). a(ctx) gives the system bundle context of the framework that
 * org.apkplug.app.FrameworkFactory runs, or null when no framework could be started.
 */
package com.apkplug;

import android.content.Context;

import org.apkplug.app.FrameworkFactory;
import org.osgi.framework.BundleContext;

public class b {

    public static BundleContext a(Context context) {
        try {
            return FrameworkFactory.getInstance().start(null, context.getApplicationContext())
                    .getSystemBundleContext();
        } catch (Exception e) {
            return null;
        }
    }
}
