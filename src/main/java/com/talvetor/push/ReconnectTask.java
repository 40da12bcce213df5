/*
 * Timer task scheduled after a failed connect. It calls reconnect only while the server is still
 * in the waiting-to-reconnect state.
 */
package com.talvetor.push;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
	final XmppServerImpl owner;

	ReconnectTask(XmppServerImpl xmppServerImpl) {
		owner = xmppServerImpl;
	}

	@Override
	public void run() {
		if (owner.isNetworkReady()) {
			owner.reconnect();
		}
	}
}
