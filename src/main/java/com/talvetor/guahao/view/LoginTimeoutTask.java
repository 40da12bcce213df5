/*
 * Logout task run after a login timeout. Once the logout result arrives, it lets the base class
 * process the token. Then, unless the activity is finishing, it goes straight home for code -4 or
 * shows the timeout dialog with the message for any other code.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.push.receiver.LogoutTask;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;

class LoginTimeoutTask extends LogoutTask {

    final LoginTimeoutReceiver receiver;
    final int errorCode;
    final String message;

    LoginTimeoutTask(LoginTimeoutReceiver loginTimeoutReceiver,
                     Context context, ServerApi serverClient, int code, String msg) {
        super(context, serverClient);

        receiver = loginTimeoutReceiver;
        errorCode = code;
        message = msg;

    }

    /**
     * Success is routed through onLogoutResult so both paths share the handling below.
     */
    @Override
    protected void onSuccess(String object)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        onLogoutResult(object);
    }

    @Override
    protected void onLogoutResult(String token) throws PackageManager.NameNotFoundException,
            OperationFailedException {
        super.onLogoutResult(token);

        // A finishing activity gets neither navigation nor a dialog, since its window is going
        // away.
        if (!receiver.manager.activity.isFinishing()) {
            if (errorCode == -4) {
                receiver.manager.goHome(errorCode);
            } else {
                receiver.manager.showLoginTimeoutDialog(message);
            }
        }
    }

}
