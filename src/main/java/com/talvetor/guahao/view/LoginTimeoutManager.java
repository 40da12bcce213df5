/*
 * Ties login-timeout handling to an activity. It registers a receiver for the login-timeout
 * broadcast action, shows a non-cancelable alert whose button returns home, and starts
 * HomeActivity with an error code. registerTimeoutReceiver and unregisterTimeoutReceiver must be
 * called in pairs on the same activity. The push MessageManager instance is fetched at
 * construction.
 */
package com.talvetor.guahao.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

/**
 * 登录超时管理者。
 */
public class LoginTimeoutManager {
	Activity activity;
	final ServerApi serverClient;

	private MessageManager pushRegistration;
	/**
	 * One receiver instance per manager, so unregister removes exactly what register added.
	 */
	private final LoginTimeoutReceiver timeoutReceiver = new LoginTimeoutReceiver(this);

	public LoginTimeoutManager(Activity act, ServerApi api) {
		this.activity = act;
		this.serverClient = api;
		this.pushRegistration = MessageManager.getInstance(this.activity, api);
	}

	public void registerTimeoutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talvetor.plat.changzhou.broadcast_login_timeout");
		this.activity.registerReceiver(this.timeoutReceiver, filter);
	}

	public void unregisterTimeoutReceiver() {
		this.activity.unregisterReceiver(this.timeoutReceiver);
	}

	public void showLoginTimeoutDialog(String paramString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.information).setMessage(paramString)
				.setNegativeButton(R.string.sure, new LoginTimeoutDialogClickListener(this))
				.setCancelable(false).create();
		// With setCancelable(false), the back key cannot close the dialog; only its button leaves.
		builder.show();
	}

	void goHome(int paramInt) {
		Intent intent = new Intent(this.activity, HomeActivity.class);
		// CLEAR_TOP finishes activities above an existing HomeActivity in the task instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("errorCode", paramInt);
		activity.startActivity(intent);
	}

}
