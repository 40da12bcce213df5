/*
 * Stand-in for the apkplug SDK's obfuscated helper com.apkplug.b (vendor jar, served by no
 * registry). a(ctx) gives the system bundle context of the framework that
 * org.apkplug.app.FrameworkFactory runs, or null when no framework could be started. b(ctx) gives
 * the QR-scan plug-in's bundle (found by its symbolic name), installing the stand-in plug-in (a
 * bundle with no code of its own) the first time; c(activity) starts a scan through it, whose screen
 * is QrScanActivity.
 */
package com.apkplug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apkplug.app.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class b {

    /** Bundle-SymbolicName of the QR-scan plug-in. */
    static final String QR_PLUGIN = "qrcode";
    /**
     * Action of the plug-in's scan screen; it answers with the scanned text in the extra
     * "zxing.client.barcode".
     */
    static final String SCAN_ACTION = QR_PLUGIN + ".SCAN";

    public static BundleContext a(Context context) {
        try {
            return FrameworkFactory.getInstance().start(null, context.getApplicationContext())
                    .getSystemBundleContext();
        } catch (Exception e) {
            return null;
        }
    }

    /** The QR-scan plug-in, installed on first use; null when no framework runs. */
    public static Bundle b(Context context) {
        BundleContext bundleContext = a(context);
        if (bundleContext == null) {
            return null;
        }
        for (Bundle bundle : bundleContext.getBundles()) {
            if (QR_PLUGIN.equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        try {
            Manifest manifest = new Manifest();
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
            manifest.getMainAttributes().putValue("Bundle-SymbolicName", QR_PLUGIN);
            ByteArrayOutputStream jar = new ByteArrayOutputStream();
            new JarOutputStream(jar, manifest).close();
            return bundleContext.installBundle(QR_PLUGIN, new ByteArrayInputStream(jar.toByteArray()));
        } catch (IOException e) {
            return null;
        } catch (org.osgi.framework.BundleException e) {
            return null;
        }
    }

    /**
     * Starts the QR-scan plug-in and its scan screen for request code 1 (the caller stops the
     * plug-in when the answer comes). Without the plug-in it only says that scanning is not
     * available.
     */
    public static void c(Activity activity) {
        Bundle bundle = b(activity);
        if (bundle == null) {
            Toast.makeText(activity, "扫一扫插件未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            bundle.start();
            activity.startActivityForResult(new Intent(SCAN_ACTION), 1);
        } catch (Exception e) {
            Toast.makeText(activity, "扫一扫无法启动", Toast.LENGTH_SHORT).show();
        }
    }
}
