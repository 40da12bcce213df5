/*
 * Part of the backend replacement: stands in for the app's push server (not served by any
 * registry). It runs Apache Vysper 0.7, a real XMPP server, inside this JVM for the XMPP domain
 * the app logs in to ("im.example", see com.talvetor.push.XmppServerImpl), with XEP-0199 ping
 * and the XEP-0060 service pubsub.im.example holding the leaf node broadcast_node_all.
 * The backend creates one account per app login (user = sessionId, password = userName) and
 * pushes the JSON that com.talvetor.push.message.AbsInstantMessage parses: a chat message for
 * one user (parseMessage), or an item on broadcast_node_all for everybody (parseBroadcast).
 * Chat between accounts is relayed as XMPP does; a message for an account with no session waits
 * in offline storage (XEP-0160), where takeOffline reads it.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLElementBuilder;
import org.apache.vysper.xml.fragment.XMLSemanticError;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.extension.xep0060_pubsub.PubSubServiceConfiguration;
import org.apache.vysper.xmpp.modules.extension.xep0060_pubsub.PublishSubscribeModule;
import org.apache.vysper.xmpp.modules.extension.xep0060_pubsub.SubscriberVisitor;
import org.apache.vysper.xmpp.modules.extension.xep0060_pubsub.model.CollectionNode;
import org.apache.vysper.xmpp.modules.extension.xep0060_pubsub.model.LeafNode;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.QueuedStanzaProcessor;
import org.apache.vysper.xmpp.protocol.StreamErrorCondition;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class XmppServer {

    /** The service name that XmppServerImpl gives Smack. */
    private static final String DOMAIN = "im.example";
    /** The node that PubSubSubscriber subscribes to. */
    private static final String BROADCAST_NODE = "broadcast_node_all";
    /** Element that carries the JSON text of a broadcast item (XEP-0335 JSON container). */
    private static final String JSON_NAMESPACE = "urn:xmpp:json:0";

    private XMPPServer server;
    private AccountManagement accounts;
    private LeafNode broadcastNode;
    private MemoryOfflineStorageProvider offline;
    private final Timer closer = new Timer("xmpp-session-closer", true);

    /** Starts the server on the port; Vysper needs a TLS key for STARTTLS, made here. */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            startVysper(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("XMPP server did not start: " + e, e);
        }
    }

    private void startVysper(int port) throws Exception {
        MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        // Chat pushes to a user who is not connected wait for the next login (XEP-0160).
        offline = new MemoryOfflineStorageProvider();
        storage.add(offline);
        accounts = (AccountManagement) storage.retrieve(AccountManagement.class);

        XMPPServer xmpp = new XMPPServer(DOMAIN);
        xmpp.addEndpoint(new LocalEndpoint(port));
        xmpp.setStorageProviderRegistry(storage);
        String password = UUID.randomUUID().toString();
        xmpp.setTLSCertificateInfo(new ByteArrayInputStream(makeKeyStore(password)), password);
        xmpp.start();
        // Vysper answers each stanza on a pool of threads and marks the stream as opened only
        // after its answer is out, so a client's next stanza could be answered first, with a
        // second XML prolog that ends the client's stream (a failed login, mostly under load).
        // One thread answers them in the order they come.
        Field executor = QueuedStanzaProcessor.class.getDeclaredField("executor");
        executor.setAccessible(true);
        executor.set(xmpp.getServerRuntimeContext().getStanzaProcessor(), Executors.newSingleThreadExecutor());
        xmpp.addModule(new XmppPingModule());

        PubSubServiceConfiguration pubsub = new PubSubServiceConfiguration(new CollectionNode());
        xmpp.addModule(new PublishSubscribeModule(pubsub));
        broadcastNode = new LeafNode(pubsub, BROADCAST_NODE, "broadcast to all users", serverEntity(xmpp));
        pubsub.getRootNode().add(broadcastNode);
        server = xmpp;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Makes the account, or sets its password when it is there already (a user logging in again). */
    public synchronized void createAccount(String user, String password) {
        Entity jid = userJid(user);
        try {
            if (accounts.verifyAccountExists(jid)) {
                accounts.changePassword(jid, password);
            } else {
                accounts.addUser(jid, password);
            }
        } catch (AccountCreationException e) {
            throw new IllegalStateException("no XMPP account for " + user + ": " + e.getMessage(), e);
        }
    }

    /**
     * Sends one user a chat message whose body is the JSON, e.g.
     * {"module":"push_order_notify","date":1700000000000,"context":{"orderNo":"...","type":1,"message":"..."}}.
     * A user with no session now gets it at the next login.
     */
    public void publishChat(String to, String json) {
        Entity receiver = userJid(to);
        Stanza message = StanzaBuilder.createMessageStanza(EntityImpl.parseUnchecked(DOMAIN), receiver,
                MessageStanzaType.CHAT, null, json).build();
        try {
            runtime().getStanzaRelay().relay(receiver, message, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (DeliveryException e) {
            throw new IllegalStateException("push to " + to + " not relayed: " + e.getMessage(), e);
        }
    }

    /**
     * The bodies of the chat messages that wait for a user with no session (a doctor's push
     * account the app chats with), oldest first; reading takes them, as the user's next login would.
     */
    public List<String> takeOffline(String user) {
        List<String> bodies = new ArrayList<>();
        for (Stanza stanza : offline.getStanzasForBareJID(userJid(user).getFullQualifiedName())) {
            try {
                bodies.add(new MessageStanza(stanza).getBody(null));
            } catch (XMLSemanticError e) {
                throw new IllegalStateException("chat to " + user + " without one body: " + e.getMessage(), e);
            }
        }
        return bodies;
    }

    /** Publishes an item on broadcast_node_all whose payload holds the JSON, e.g. {"type":0,"message":"...","url":"..."}. */
    public void publishBroadcast(String json) {
        String itemId = UUID.randomUUID().toString();
        XMLElement item = new XMLElementBuilder("item", NamespaceURIs.XEP0060_PUBSUB_EVENT)
                .addAttribute("id", itemId)
                .startInnerElement("json", JSON_NAMESPACE).addText(json).endInnerElement()
                .build();
        ServerRuntimeContext runtime = runtime();
        broadcastNode.publish(runtime.getServerEnitity(), runtime.getStanzaRelay(), itemId, item);
    }

    /**
     * Whether a client of the user has subscribed to broadcast_node_all, the last step of the
     * app's XMPP login (its chat listener is in place by then): a push sent earlier may be missed.
     */
    public boolean isSubscribed(String user) {
        final Entity jid = userJid(user);
        final boolean[] found = {false};
        broadcastNode.acceptSubscribers(new SubscriberVisitor() {
            public void visit(String nodeName, String subscriptionId, Entity subscriber) {
                if (jid.equals(subscriber.getBareJID())) {
                    found[0] = true;
                }
            }
        });
        return found[0];
    }

    /**
     * Ends every session of the user with the stream error "conflict", which is what an XMPP
     * server sends when the same account logs in from another device. The client closes the
     * stream on reading it; a session still open a second later is ended here (ending it at once
     * could drop the error before it is sent).
     */
    public void disconnectWithConflict(String user) {
        final List<SessionContext> sessions = runtime().getResourceRegistry().getSessions(userJid(user));
        for (SessionContext session : sessions) {
            session.getResponseWriter().write(
                    ServerErrorResponses.getStreamError(StreamErrorCondition.CONFLICT, null, null, null));
        }
        closer.schedule(new TimerTask() {
            @Override
            public void run() {
                for (SessionContext session : sessions) {
                    if (session.getState() != SessionState.CLOSED) {
                        session.endSession(SessionContext.SessionTerminationCause.STREAM_ERROR);
                    }
                }
            }
        }, 1000);
    }

    private synchronized ServerRuntimeContext runtime() {
        if (server == null) {
            throw new IllegalStateException("XMPP server not started");
        }
        return server.getServerRuntimeContext();
    }

    private static Entity serverEntity(XMPPServer xmpp) {
        return xmpp.getServerRuntimeContext().getServerEnitity();
    }

    private static Entity userJid(String user) {
        return EntityImpl.parseUnchecked(user + "@" + DOMAIN);
    }

    /**
     * Vysper's TCPEndpoint, bound to localhost, with the handler method that mina-core 2.0.27 adds
     * and Vysper 0.7 lacks (inputClosed: the client closed its side of the socket).
     */
    private static final class LocalEndpoint implements Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        LocalEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override
                public void inputClosed(IoSession session) {
                    session.closeNow();
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /** A self-signed RSA key for DOMAIN, made by the JDK's keytool, as JKS bytes. */
    private static byte[] makeKeyStore(String password) throws Exception {
        File dir = Files.createTempDirectory("xmpp-tls").toFile();
        File store = new File(dir, "server.jks");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", DOMAIN, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + DOMAIN,
                "-storetype", "JKS", "-keystore", store.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(output));
        }
        try {
            return Files.readAllBytes(store.toPath());
        } finally {
            store.delete();
            dir.delete();
        }
    }
}
