/*
 * Stand-in for the apkplug SDK's obfuscated bundle installer com.apkplug.a (vendor jar, served by
 * no registry): installs and starts the plug-in bundles the app ships as assets under "plugins/"
 * into the running OSGi framework.
 */
package com.apkplug;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apkplug.Bundle.installCallback;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class a {

    private static final String PLUGIN_DIR = "plugins";

    private final BundleContext context;

    public a(BundleContext context) {
        this.context = context;
    }

    public void a(Context ctx, BundleContext bundleContext, installCallback callback)
            throws IOException {
        BundleContext target = bundleContext != null ? bundleContext : context;
        String[] names = ctx.getAssets().list(PLUGIN_DIR);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String location = "assets/" + PLUGIN_DIR + "/" + name;
            try {
                InputStream in = ctx.getAssets().open(PLUGIN_DIR + "/" + name);
                try {
                    Bundle bundle = target.installBundle(location, in);
                    bundle.start();
                    callback.callback(1, bundle);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                callback.callback(0, null);
            }
        }
    }
}
