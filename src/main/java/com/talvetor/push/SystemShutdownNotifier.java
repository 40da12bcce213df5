/*
 * Runnable posted to the main thread when the XMPP server reports a system-shutdown stream error.
 * It shows the matching string resource as a toast, using the server's context.
 */
package com.talvetor.push;

import android.content.Context;

import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class SystemShutdownNotifier implements Runnable {
	final XmppServerImpl owner;

	SystemShutdownNotifier(XmppServerImpl xmppServerImpl) {
		owner = xmppServerImpl;
	}

	@Override
	public void run() {
		Context context = owner.context;
		ToastUtils.showToastRes(context, R.string.xmpp_error_system_shutdown);
	}
}
