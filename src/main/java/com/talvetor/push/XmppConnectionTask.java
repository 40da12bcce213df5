/*
 * Runs one XMPP session on a worker thread. It connects and logs in, attaches ping, connection,
 * chat and pubsub listeners, then drains the push service's message queue, sending each queued
 * BaseMessage as a JSON chat packet. The queue, the chat listener and the failure hook all belong
 * to the XmppServerImpl passed in; this task owns only its connection and ping registration. Any
 * exception ends the session and is reported through onConnectFailed, and that includes an
 * interrupt while waiting on the queue.
 */
package com.talvetor.push;

import android.util.Base64;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.logging.Logger2;
import com.talvetor.push.util.PushConfig;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class XmppConnectionTask implements Runnable {
    private final String username;
    private final String password;
    final XmppServerImpl pushService;
    /**
     * One listener instance is kept so that the same object can be unregistered from PingManager
     * when the session ends.
     */
    private final PingFailedListener pingFailedListener;

    private XMPPConnection connection;
    private ChatManager chatManager;
    private PubSubSubscriber pubSubSubscriber;
    private PingManager pingManager;

    public XmppConnectionTask(XmppServerImpl pushService, String username, String password) {
        this.pushService = pushService;
        this.pingFailedListener = new PingFailedHandler(this);

        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // connect must finish before processQueue, because sendMessage reads the connection's
            // service name.
            connect();
            processQueue();
            disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            pushService.onConnectFailed();
        } finally {
            // disconnect sets the field to null, so this branch runs only when an exception
            // skipped the normal disconnect.
            if (connection != null) {
                connection.disconnect();
            }
            unregisterPing();
        }
    }

    private void disconnect() {
        connection.disconnect();
        connection = null;
    }

    /**
     * A failed send is reported through the envelope's callback and leaves the queue; it does not
     * end the loop.
     */
    private void processQueue() throws InterruptedException {
        while (true) {
            // take blocks until an envelope is available. An interrupt here throws
            // InterruptedException, which run reports as a connection failure.
            MessageEnvelope envelope = pushService.messageQueue.take();
            if (envelope == null) {
                return;
            }

            try {
                sendMessage(envelope.message);
                // A callback is optional. If onSuccess itself throws, the catch below also calls
                // onFailure for the same envelope.
                if (envelope.callback != null) {
                    envelope.callback.onSuccess(envelope.message);
                }
                pushService.messageQueue.remove(envelope);
            } catch (Exception e) {
                pushService.messageQueue.remove(envelope);
                if (envelope.callback != null) {
                    envelope.callback.onFailure(envelope.message, e);
                }
            }
        }
    }

    /**
     * A chat message to the user toId (the friend's push account): JSON with the date, the format
     * (1 text, 2 photo, 3 voice) and the text, or the photo or voice file in Base64.
     */
    private void sendMessage(BaseMessage msg) throws JSONException, IOException {
        // The recipient is toId at the connected service; for example, toId 42 on service host
        // gives 42@host.
        Message packet = new Message(msg.getToId() + "@" + connection.getServiceName(), Message.Type.chat);
        JSONObject body = new JSONObject().put("date", System.currentTimeMillis())
                .put("formatType", msg.getFormatType());
        // Format type 1 sends the context as text. Any other value treats the context as a file
        // path and embeds the whole file.
        if (msg.getFormatType() == 1) {
            body.put("message", msg.getContext());
        } else {
            File file = new File(msg.getContext());
            // The buffer is sized from the file length. readFully throws EOFException if the file
            // turns out shorter when it is read.
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            // NO_WRAP keeps the Base64 text on one line inside the JSON string.
            body.put("file", Base64.encodeToString(data, Base64.NO_WRAP));
        }
        packet.setBody(body.toString());
        connection.sendPacket(packet);
    }

    private void connect() throws XMPPException {
        Logger2.debug("IXmppServer", "xmpp-->initConfig");
        ConnectionConfiguration cfg = pushService.createConnectionConfig();
        connection = new XMPPConnection(cfg);
        // This reply timeout is a global Smack setting. It is set before connect and login so that
        // both wait up to PushConfig.timeoutMillis.
        SmackConfiguration.setPacketReplyTimeout(PushConfig.timeoutMillis);

        Logger2.debug("IXmppServer", "xmpp-->connect");
        connection.connect();
        connection.login(username, password, "patient");

        // Credentials are stored only after a successful login, and only if the thread was not
        // interrupted, so a cancelled attempt leaves the saved values unchanged.
        if (!Thread.currentThread().isInterrupted()) {
            PushConfig.saveCredentials(pushService.getContext(), username, password);
        }

        Logger2.debug("IXmppServer", "xmpp-->regPing");
        registerPing();

        // Add listener for connection state changes
        connection.addConnectionListener(new XmppConnectionListener(pushService));

        // Add chat listener
        chatManager = connection.getChatManager();
        // The chat listener is shared through the push service rather than created for each
        // connection.
        chatManager.addChatListener(pushService.chatListener);

        Logger2.debug("IXmppServer", "xmpp-->PubSub");
        pubSubSubscriber = new PubSubSubscriber(connection, pushService.getContext(), XmppServerImpl.pushIntent);
        // Subscribing runs last. If it throws, connect fails and run reports the failure, even
        // though some listeners are already attached.
        pubSubSubscriber.subscribe();
    }

    private void registerPing() {
        Logger2.debug("IXmppServer", "regPing--->");
        pingManager = PingManager.getInstanceFor(connection);
        pingManager.registerPingFailedListener(pingFailedListener);
    }

    private void unregisterPing() {
        Logger2.debug("IXmppServer", "unregPing--->");
        // pingManager is still null when connect failed before registerPing, and this guard lets
        // finally call the method in every case.
        if (pingManager != null) {
            pingManager.unregisterPingFailedListener(pingFailedListener);
            pingManager = null;
        }
    }

}
