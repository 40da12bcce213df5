/*
 * Processes one pushed message in the background through MessageManager.processMessage, then
 * decides in the result callbacks who gets it. On success the transfer type picks the route: 10001
 * goes to the video-consult dispatcher, and 7, 15 and 18 go to the handlers and always raise a
 * notification. Any other type raises one only when dispatchToHandlers returns false. When
 * processing throws, onException applies that last rule, so the message still reaches a handler or
 * a notification.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class SaveMessageTask extends RoboAsyncTask {
    final MessageManager receiver;
    private BaseMessage message;

    public Object call() throws OperationFailedException, JSONException {
        return this.saveMessage();
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
         this.onSaveSuccess((Boolean)result);
     }

    protected SaveMessageTask(MessageManager manager, Context context, BaseMessage message) {
        super(context);
        this.receiver = manager;
        this.message = message;
    }

    /**
     * Returns true whenever processMessage returns; any exception it throws skips onSuccess and
     * reaches onException.
     */
    public Boolean saveMessage() throws OperationFailedException, JSONException {
        this.receiver.processMessage(this.message);
        return Boolean.valueOf(true);
    }

    protected void onException(Exception e) {
        super.onException(e);
        if(!this.receiver.dispatchToHandlers(this.message)) {
            this.receiver.showNotification(MessageManager.appContext, this.message);
        }

    }

    protected void onSaveSuccess(Boolean result) throws PackageManager.NameNotFoundException, OperationFailedException {
        if(this.message.getTransferType() == 10001) {
            this.receiver.dispatchVideoConsultMessage(this.message);
        } else if(this.message.getTransferType() == 7) {
            this.receiver.dispatchToHandlers(this.message);
            this.receiver.showNotification(MessageManager.appContext, this.message);
        } else if(this.message.getTransferType() == 18 || this.message.getTransferType() == 15) {
            this.receiver.dispatchToHandlers(this.message);
            this.receiver.showNotification(MessageManager.appContext, this.message);
        } else if(!this.receiver.dispatchToHandlers(this.message)) {
            this.receiver.showNotification(MessageManager.appContext, this.message);
        }

    }
}
