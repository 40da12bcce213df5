/*
 * Stand-in for aSmack's org.jivesoftware.smack.AndroidConnectionConfiguration (the Android build
 * of Smack, served by no registry). Smack 3.2.1 from Maven Central has no such class: this one is
 * a plain Smack ConnectionConfiguration for the given host, port and XMPP service name.
 */
package org.jivesoftware.smack;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    public AndroidConnectionConfiguration(String host, int port, String serviceName) {
        super(host, port, serviceName);
    }
}
