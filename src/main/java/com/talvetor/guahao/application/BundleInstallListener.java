/*
 * Carries the application into the plugin framework's install callback; GuahaoApplication.onCreate
 * creates it when setting up the plugin framework.
 */
package com.talvetor.guahao.application;

import org.apkplug.Bundle.installCallback;
import org.osgi.framework.Bundle;

class BundleInstallListener implements installCallback {

    final GuahaoApplication application;

    BundleInstallListener(GuahaoApplication application) {
        
        this.application = application;
    }

    @Override
    public void callback(int what, Bundle obj1) {
        
    }
}
