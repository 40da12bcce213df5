package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.chat.MessageCallback;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.exception.OperationFailedException;

import roboguice.util.RoboAsyncTask;

/**
 * Sends a message through the push service and records the outcome on the message as state 5 or
 * state 4.
 */
class UpdateMessageStateTask extends RoboAsyncTask {
    final MessageManager receiver;
    private BaseMessage message;
    private MessageCallback chatManager;

    public Object call() {
        return this.saveMessage();
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        this.onSaveSuccess((Boolean)result);
    }

    protected UpdateMessageStateTask(MessageManager manager, Context context, BaseMessage message, MessageCallback callback) {
        super(context);
        this.receiver = manager;
        this.message = message;
        this.chatManager = callback;
    }

    /**
     * Returns true unconditionally, so only an exception from send leads to the failure state.
     */
    public Boolean saveMessage() {
        this.receiver.pushService.sendMessage(this.message, null);
        return Boolean.valueOf(true);
    }

    protected void onSaveSuccess(Boolean result) throws PackageManager.NameNotFoundException, OperationFailedException {
        // The state is set before the callback and the store update so that both see the same
        // value.
        this.message.setStateId(5);
        this.chatManager.onMessage(this.message);
        PushManager.getInstance(MessageManager.appContext).updateMessage(this.message);
    }

    protected void onException(Exception e) {
        super.onException(e);
        // The failure path mirrors success, with the same callback and store update but state 4.
        this.message.setStateId(4);
        this.chatManager.onMessage(this.message);
        PushManager.getInstance(MessageManager.appContext).updateMessage(this.message);
    }
}
