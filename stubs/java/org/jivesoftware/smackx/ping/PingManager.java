/*
 * Stand-in for aSmack's org.jivesoftware.smackx.ping.PingManager (XEP-0199 XMPP Ping; Smack 3.2.1
 * from Maven Central has none). One per connection: while the connection is open it sends an
 * <iq type='get'><ping xmlns='urn:xmpp:ping'/></iq> to the server every ping interval through
 * Smack, and tells its PingFailedListeners when no answer comes within Smack's reply timeout.
 */
package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Keeps one pinger per connection: a daemon timer pings the server each interval while it is
 * connected, and calls every registered listener when no reply comes within Smack's reply timeout.
 * Closing the connection cancels the timer and drops the instance.
 */
public class PingManager {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    /** Seconds between two pings of a newly made manager. */
    private static int defaultPingInterval = 30 * 60;

    private final Connection connection;
    private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();
    private Timer timer;

    public static synchronized void setDefaultPingInterval(int seconds) {
        defaultPingInterval = seconds;
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection, defaultPingInterval);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    private PingManager(Connection connection, int intervalSeconds) {
        this.connection = connection;
        long period = intervalSeconds * 1000L;
        timer = new Timer("Smack Ping " + connection.getServiceName(), true);
        timer.schedule(new PingTask(), period, period);
        connection.addConnectionListener(new StopOnClose());
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        listeners.add(listener);
    }

    public void unregisterPingFailedListener(PingFailedListener listener) {
        listeners.remove(listener);
    }

    /** Sends one ping and waits for its answer; any answer, even an error, shows the server is there. */
    boolean pingServer() {
        Ping ping = new Ping();
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            return reply != null;
        } finally {
            collector.cancel();
        }
    }

    private synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (PingManager.class) {
            INSTANCES.remove(connection);
        }
    }

    private class PingTask extends TimerTask {
        @Override
        public void run() {
            if (!connection.isConnected()) {
                return;
            }
            if (!pingServer()) {
                for (PingFailedListener listener : listeners) {
                    listener.pingFailed();
                }
            }
        }
    }

    private class StopOnClose implements ConnectionListener {
        public void connectionClosed() {
            stop();
        }

        public void connectionClosedOnError(Exception e) {
            stop();
        }

        public void reconnectingIn(int seconds) {
        }

        public void reconnectionFailed(Exception e) {
        }

        /**
         * Empty in this stub, so pinging stays stopped after a reconnect, unlike aSmack, whose
         * manager schedules its pings again.
         */
        public void reconnectionSuccessful() {
        }
    }

    private static class Ping extends IQ {
        Ping() {
            setType(IQ.Type.GET);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns='urn:xmpp:ping'/>";
        }
    }
}
