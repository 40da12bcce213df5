/*
 * Bridges Smack's ping-failure callback to the push service: a failed server ping is logged and
 * then passed to the service's connect-failure handling.
 */
package com.talvetor.push;

import com.talvetor.guahao.logging.Logger2;

import org.jivesoftware.smackx.ping.PingFailedListener;

class PingFailedHandler implements PingFailedListener {
	final XmppConnectionTask connectionTask;

	PingFailedHandler(XmppConnectionTask connectionTask) {
		this.connectionTask = connectionTask;
	}

	@Override
	public void pingFailed() {
		Logger2.debug("IXmppServer", "pingFailed---> retry to reconnect.");
		connectionTask.pushService.onConnectFailed();
	}
}
