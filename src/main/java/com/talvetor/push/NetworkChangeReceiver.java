/*
 * Listens for connectivity broadcasts. It asks the push controller to reconnect only when Wi-Fi or
 * mobile data reports CONNECTED and the controller also says the network is ready.
 */
package com.talvetor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the push controller to reconnect when Wi-Fi or mobile data
 * becomes connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private final PushController pushController;

	public NetworkChangeReceiver(Context context) {
		// The controller comes from XmppServerImpl.getInstance and is resolved once, when the
		// receiver is built.
		pushController = XmppServerImpl
				.getInstance(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null for a network type the device does not have, which is
			// why each result is null-checked before its state is read.
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isNetworkActive = wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState();
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
				isNetworkActive = true;
			}
			
			// Both conditions must hold, so a connected network alone does not trigger a
			// reconnect.
			if (isNetworkActive && pushController.isNetworkReady()) {
				pushController.reconnect();
			}
		}
	}
}
