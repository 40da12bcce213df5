/*
 * Stand-in for the apkplug SDK's org.apkplug.Bundle.installCallback (vendor jar, served by no
 * registry): told the outcome of each plug-in bundle install by com.apkplug.a.
 */
package org.apkplug.Bundle;

import org.osgi.framework.Bundle;

public interface installCallback {

    /** what is 1 for a bundle installed and started, 0 for a failed install (bundle null). */
    void callback(int what, Bundle bundle);
}
