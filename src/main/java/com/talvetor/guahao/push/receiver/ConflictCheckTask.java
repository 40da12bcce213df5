/*
 * Runs the inherited logout result handling first, then asks the MessageManager built from the
 * receiver's stub to notify its callbacks. If notifyCallbacks returns false, the logout reason is
 * stored with code 1 and the xmpp_error_conflict string.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.LogoutReasonStore;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

class ConflictCheckTask extends LogoutTask {
    final PushMessageReceiver receiver;

    ConflictCheckTask(PushMessageReceiver pushReceiver, Context context, ServerApi serverApi) {
        super(context, serverApi);
        this.receiver = pushReceiver;
    }

    /**
     * Routes the background result through onLogoutResult, so the parent's handling always runs
     * before the callback check.
     */
    protected void onSuccess(String result) throws PackageManager.NameNotFoundException, OperationFailedException {
        this.onLogoutResult(result);
    }

    protected void onLogoutResult(String result) throws PackageManager.NameNotFoundException, OperationFailedException {
        super.onLogoutResult(result);
        if(!MessageManager.getInstance(this.context, this.receiver.mStub).notifyCallbacks()) {
            LogoutReasonStore.saveLogoutReason(this.context, 1, this.context.getString(R.string.xmpp_error_conflict));
        }

    }
}
