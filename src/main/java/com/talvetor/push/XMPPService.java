/*
 * Sticky background service that owns the push connection. On creation it obtains the shared
 * XmppServerImpl, starts it with any saved credentials, and registers two receivers.
 * PushMessageReceiver handles the app's push and logout actions, and a NetworkChangeReceiver
 * handles connectivity changes. Both receivers are unregistered in onDestroy, and binding returns
 * no interface.
 */
package com.talvetor.push;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.talvetor.guahao.push.receiver.PushMessageReceiver;

import roboguice.service.RoboService;

public class XMPPService extends RoboService {

	protected PushController xmppServer;
	private BroadcastReceiver connectivityReceiver;
	private final BroadcastReceiver messageReceiver = new PushMessageReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, so onCreate
		// runs again and restarts the connection.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		xmppServer = XmppServerImpl.getInstance(this);
		xmppServer.start2();
		registerReceivers();
	}

	private void registerReceivers() {
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.talvetor.plat.changzhou.receiver");
		intentFilter2.addAction("com.talvetor.plat.changzhou.broadcast_xmpp_logout");

		// RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app, which is where
		// IncomingMessageListener and LogoutBroadcastTask send theirs.
		registerReceiver(messageReceiver, intentFilter2, RECEIVER_NOT_EXPORTED);
		connectivityReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	private void unregisterReceivers() {
		unregisterReceiver(messageReceiver);
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
