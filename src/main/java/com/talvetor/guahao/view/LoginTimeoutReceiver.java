/*
 * Reacts to the login-timeout broadcast by starting a LoginTimeoutTask with the broadcast's
 * message and code. The code defaults to -1 when absent.
 */
package com.talvetor.guahao.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginTimeoutReceiver extends BroadcastReceiver {
	
    final LoginTimeoutManager manager;
    
    LoginTimeoutReceiver(LoginTimeoutManager loginTimeoutManager) {
        manager = loginTimeoutManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LoginTimeoutBroadcast", intent.getAction());
        if (intent.getAction().equals("com.talvetor.plat.changzhou.broadcast_login_timeout")) {
            String message = intent.getStringExtra("message");
            int code = intent.getIntExtra("code", -1);
            
            // The task gets the manager's activity as its context, and it reads the manager back
            // through this receiver.
            LoginTimeoutTask task = new LoginTimeoutTask(this, manager.activity, manager.serverClient, code, message);
            task.execute();
        }
    }
}
