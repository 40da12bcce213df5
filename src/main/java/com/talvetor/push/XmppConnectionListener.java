/*
 * Smack connection listener for the push client. Every callback logs. The two error callbacks,
 * connection closed on error and reconnection failed, also pass the exception to
 * XmppServerImpl.handleConnectionError, which may stop the connection.
 */
package com.talvetor.push;

import com.talvetor.guahao.logging.Logger2;

import org.jivesoftware.smack.ConnectionListener;

class XmppConnectionListener implements ConnectionListener {
	final XmppServerImpl owner;

	XmppConnectionListener(XmppServerImpl xmppServerImpl) {
		owner = xmppServerImpl;
	}

	@Override
	public void connectionClosed() {
		Logger2.debug("IXmppServer->ConnectionListener",
				"connectionClosed");
	}

	@Override
	public void connectionClosedOnError(Exception paramException) {
		Logger2.debug("IXmppServer->ConnectionListener",
				"connectionClosedOnError ->" + paramException);
		// Only exceptions that carry a stream error lead to any action there.
		owner.handleConnectionError(paramException);
	}

	@Override
	public void reconnectingIn(int paramInt) {
		Logger2.debug("IXmppServer->ConnectionListener",
				"reconnectingIn ->" + paramInt);
	}

	@Override
	public void reconnectionFailed(Exception paramException) {
		Logger2.debug("IXmppServer->ConnectionListener",
				"reconnectionFailed ->" + paramException);
		owner.handleConnectionError(paramException);
	}

	@Override
	public void reconnectionSuccessful() {
		Logger2.debug("IXmppServer->ConnectionListener",
				"reconnectionSuccessful");
	}
}
