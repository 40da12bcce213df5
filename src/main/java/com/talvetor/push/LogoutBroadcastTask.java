/*
 * Runnable posted to the main thread that broadcasts the XMPP logout action, which XMPPService
 * registers PushMessageReceiver for.
 */
package com.talvetor.push;

import android.content.Intent;

class LogoutBroadcastTask implements Runnable {
	final XmppServerImpl owner;

	LogoutBroadcastTask(XmppServerImpl xmppServerImpl) {
		owner = xmppServerImpl;
	}

	@Override
	public void run() {
		Intent intent = new Intent(
				"com.talvetor.plat.changzhou.broadcast_xmpp_logout");
		owner.context.sendBroadcast(intent);
	}
}
