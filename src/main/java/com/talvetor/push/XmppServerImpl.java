/*
 * Process-wide push client that logs in to an XMPP server and keeps the connection going. The
 * state field drives it. start2 and login connect only from idle (0). connect starts
 * XmppConnectionTask on a new thread and marks the client connecting (1). onConnectFailed moves it
 * to waiting (2) and schedules ReconnectTask 30 seconds later, and reconnect connects again from
 * waiting with the saved credentials. Stream errors from the connection listener may trigger a
 * logout broadcast or a shutdown toast, both posted to the main thread.
 */
package com.talvetor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.logging.Logger2;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.push.util.PushConfig;

import java.io.File;
import java.util.Timer;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

public class XmppServerImpl implements PushController {
	/**
	 * Created by the first getInstance call from the application context, so it holds no activity
	 * or service context.
	 */
	private static PushController instance = null;
	private static final String TAG = "IXmppServer";
	private final Timer timer;
	private Thread xmppThread;
	/**
	 * Used only to number thread names: XMPP-Thread0, XMPP-Thread1 and so on.
	 */
	private volatile int threadCount = 0;
	final Context context;

	public XmppServerImpl(Context context) {
		this.context = context;
		timer = new Timer();
		// Loads the saved username and password into PushConfig's static fields, which start2 and
		// startWithSavedConfig read.
		PushConfig.loadCredentials(context);
	}

	public static PushController getInstance(Context context) {
		if (instance == null) {
			instance = new XmppServerImpl(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public synchronized void start2() {
		int state = getState();
		switch (state) {
			case 0:
				if (PushConfig.username != null && PushConfig.password != null) {
					login(PushConfig.username, PushConfig.password);
				}
				break;
			default:
				Logger2.debug(TAG, "invalid state in start -> " + getState());
				break;
		}
	}

	@Override
	public synchronized void login(String username, String password) {
		int state = getState();
		switch (state) {
			case 0:
				connect(username, password);
				break;
			default:
				Logger2.debug(TAG, String.format(
						"invalid state in start(%s) -> %d.",
						username, state));
				break;
		}
	}

	@Override
	public synchronized void stop() {
		// Clearing and persisting the credentials before disconnecting keeps a later start2 or
		// reconnect from logging back in.
		PushConfig.password = null;
		PushConfig.username = null;
		PushConfig.persistCredentials(getContext());
		stopConnection();
	}

	public synchronized void stopConnection() {
		int state = getState();
		switch (state) {
			// From connecting, the thread is interrupted and the queue stopped. From waiting, only
			// the state changes, so a pending ReconnectTask then sees state 0 and does nothing.
			case 1:
				disconnect();
				setState(0);
				break;
			case 2:
				setState(0);
				break;
			default:
				Logger2.debug(TAG, "invalid state in stop -> " + state);
				break;
		}
	}

	private void startWithSavedConfig() {
		String username = PushConfig.username;
		String password = PushConfig.password;
		if (username != null && password != null) {
			connect(username, password); // 若已经登录过，则自动登录
		} else {
			// With no saved credentials the client drops back to idle instead of retrying.
			setState(0);
		}
	}

	private void connect(String username2, String password2) {
		// A fresh queue is needed because disconnect stops the old one; the copy keeps any
		// messages not yet removed.
		messageQueue = new MessageQueue(messageQueue);
		XmppConnectionTask connectTask = new XmppConnectionTask(this, username2, password2);
		xmppThread = new Thread(connectTask, "XMPP-Thread" + (threadCount++));
		xmppThread.start();
		// onConnectFailed and stopConnection act on this connecting state.
		setState(1);
	}

	private void disconnect() {
		messageQueue.stop();
		if (xmppThread != null) {
			try {
				xmppThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			xmppThread = null;
		}
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void setState(int value) {
		state = value;
	}

	@Override
	public synchronized void reconnect() {
		int state = getState();
		switch (state) {
			case 2:
				startWithSavedConfig();
				break;
			default:
				Logger2.debug(TAG, "invalid state in stop -> " + state);
		}
	}

	/**
	 * Example: a failed first connect moves the state from 1 to 2 after stopping the thread and
	 * queue. 30000 ms later ReconnectTask sees state 2 and calls reconnect, which connects with
	 * the saved credentials and returns the state to 1.
	 */
	final synchronized void onConnectFailed() {
		int state = getState();
		switch (state) {
			case 1:
				disconnect();
				Logger2.debug(TAG, "onConnectFailed--> retry time.");
				timer.schedule(new ReconnectTask(this), 30000);
				setState(2);
				break;
			default:
				break;
		}
	}

	/**
	 * Only an XMPPException with a stream error is handled. "conflict" posts the logout broadcast
	 * and stops the connection, "system-shutdown" posts a toast and keeps the connection, and any
	 * other code is ignored.
	 */
	protected synchronized void handleConnectionError(Exception exception) {
		if (exception != null && exception instanceof XMPPException) {
			StreamError streamErr = ((XMPPException) exception).getStreamError();
			if (streamErr == null) {
				return;
			}
			String code = streamErr.getCode();
			boolean stopIt = true;
			if ("conflict".equals(code)) { // 自己换手机登录会踢
				// mainHandler runs these tasks on the main looper, where the broadcast and the
				// toast are issued.
				mainHandler.post(new LogoutBroadcastTask(this));
			}
			else if ("system-shutdown".equals(code)) { // 系统维护
				stopIt = false;
				mainHandler.post(new SystemShutdownNotifier(this));
			} else {
				stopIt = false;
			}

			if (stopIt) {
				stopConnection();
			}
		}
	}

	@Override
	public boolean isNetworkReady() {
		// Reports the waiting-to-reconnect state, not network status; ReconnectTask relies on it
		// to skip runs after a stop or a new connect.
		return getState() == 2;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * One static intent reused for every incoming push broadcast.
	 */
	static final Intent pushIntent = new Intent("com.talvetor.plat.changzhou.receiver");

	// 0: idle, 1: connecting or connected, 2: waiting to reconnect
	private volatile int state = 0;

	//等待发送到队列
	MessageQueue messageQueue = new MessageQueue();

	@Override
	public synchronized void sendMessage(BaseMessage message,
	                                     SendCallback callback) {
		// enqueue does not check the stopped flag, so messages sent while disconnected stay in the
		// list and are copied into the queue made by the next connect.
		messageQueue.enqueue(new MessageEnvelope(message, callback));
	}

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	final ChatManagerListener chatListener = new ChatCreatedListener(this);

	/**
	 * Builds the Smack configuration for ServerConfig's host and port, with SASL, security mode
	 * enabled, no compression and Smack's own automatic reconnection.
	 */
	final ConnectionConfiguration createConnectionConfig() {
		ConnectionConfiguration config = null;
		config = new AndroidConnectionConfiguration(ServerConfig.serverHost,
				ServerConfig.serverPort, "im.example");
		config.setSASLAuthenticationEnabled(true);
		config.setCompressionEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		// 设置断开后，是否自动连接
		config.setReconnectionAllowed(true);

		// API 14 and later read certificates from the system AndroidCAStore, which needs no path
		// or password. Older versions use a BKS file named by javax.net.ssl.trustStore or, failing
		// that, under java.home; for example, java.home "/system" gives
		// "/system/etc/security/cacerts.bks".
		if (Build.VERSION.SDK_INT >= 14) {
			// 使用Android系统的证书库
			config.setTruststoreType("AndroidCAStore");
			config.setTruststorePassword(null);
			config.setTruststorePath(null);
		} else {
			config.setTruststoreType("BKS");
			String path = System.getProperty(
					"javax.net.ssl.trustStore");
			if (path == null) {
				path = System.getProperty("java.home") + File.separator + "etc" + File.separator
						+ "security" + File.separator
						+ "cacerts.bks";
			}
			config.setTruststorePath(path);
		}
		return config;
	}


}
