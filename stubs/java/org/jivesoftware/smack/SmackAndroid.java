/*
 * Stand-in for aSmack's org.jivesoftware.smack.SmackAndroid (the Android build of Smack, served
 * by no registry). Smack 3.2.1 from Maven Central needs no Android set-up of its own: init loads
 * Smack's configuration and its packet extension providers through the app's class loader, once.
 */
package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;

public class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid(Context context) {
        Thread current = Thread.currentThread();
        ClassLoader previous = current.getContextClassLoader();
        current.setContextClassLoader(context.getClassLoader());
        try {
            // Smack reads META-INF/smack-config.xml and META-INF/smack.providers when these two
            // load; doing it here keeps that work off the first connection.
            SmackConfiguration.getVersion();
            ProviderManager.getInstance();
        } finally {
            current.setContextClassLoader(previous);
        }
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid(context);
        }
        return instance;
    }
}
