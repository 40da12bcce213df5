/*
 * Stand-in for the apkplug SDK's org.apkplug.app.FrameworkInstance (vendor jar, served by no
 * registry): the running OSGi framework started by FrameworkFactory.
 */
package org.apkplug.app;

import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

public class FrameworkInstance {

    private final Framework framework;

    FrameworkInstance(Framework framework) {
        this.framework = framework;
    }

    public BundleContext getSystemBundleContext() {
        return framework.getBundleContext();
    }
}
