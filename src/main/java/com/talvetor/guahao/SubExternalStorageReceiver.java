/*
 * Storage broadcast receiver for the sub activity. It logs every received action, but only
 * ACTION_MEDIA_UNMOUNTED makes the host show its storage dialog.
 */
package com.talvetor.guahao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SubExternalStorageReceiver extends BroadcastReceiver {
	
	final GuahaoSubActivity host;
	
	SubExternalStorageReceiver(
			GuahaoSubActivity owner) {
		host = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("ExternalStorageStateReceiver", intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			host.showStorageDialog();
		}
	}
}
