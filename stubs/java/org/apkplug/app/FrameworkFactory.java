/*
 * Stand-in for the apkplug SDK's org.apkplug.app.FrameworkFactory (vendor jar, served by no
 * registry). It hands on to a served OSGi framework: whatever
 * org.osgi.framework.launch.FrameworkFactory is on the class path (Apache Felix), found through
 * java.util.ServiceLoader, with its bundle cache in the app's private files.
 */
package org.apkplug.app;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class FrameworkFactory {

    private static FrameworkFactory instance;

    private FrameworkInstance running;

    public static synchronized FrameworkFactory getInstance() {
        if (instance == null) {
            instance = new FrameworkFactory();
        }
        return instance;
    }

    /**
     * Starts the framework once per process and returns it; later calls return the running one.
     * Each given activator is started with the system bundle's context.
     */
    public synchronized FrameworkInstance start(List<BundleActivator> activators, Context context)
            throws Exception {
        if (running != null) {
            return running;
        }
        Iterator<org.osgi.framework.launch.FrameworkFactory> factories = ServiceLoader.load(
                org.osgi.framework.launch.FrameworkFactory.class,
                FrameworkFactory.class.getClassLoader()).iterator();
        if (!factories.hasNext()) {
            throw new BundleException("no OSGi framework on the class path");
        }
        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE,
                new File(context.getFilesDir(), "osgi-cache").getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // The framework must not take over the JVM-wide URL handler factories.
        config.put("felix.service.urlhandlers", "false");
        Framework framework = factories.next().newFramework(config);
        framework.start();
        if (activators != null) {
            for (BundleActivator activator : activators) {
                activator.start(framework.getBundleContext());
            }
        }
        running = new FrameworkInstance(framework);
        return running;
    }
}
