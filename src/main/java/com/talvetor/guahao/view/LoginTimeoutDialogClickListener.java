/*
 * Handles the timeout dialog's button by sending the user home with error code -2, then dismissing
 * the dialog.
 */
package com.talvetor.guahao.view;

import android.content.DialogInterface;

class LoginTimeoutDialogClickListener implements
		DialogInterface.OnClickListener {
	
	final LoginTimeoutManager manager;
	
	LoginTimeoutDialogClickListener(LoginTimeoutManager loginTimeoutManager) {
		manager = loginTimeoutManager;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		manager.goHome(-2);
		paramDialogInterface.dismiss();
	}
}
