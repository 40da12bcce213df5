/*
 * Stand-in for aSmack's org.jivesoftware.smackx.ping.PingFailedListener (XEP-0199, not in Smack
 * 3.2.1 from Maven Central): told by PingManager when the server stops answering pings.
 */
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {

    void pingFailed();
}
