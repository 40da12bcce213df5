package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.chat.MessageCallback;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.push.SendCallback;
import com.talvetor.push.util.PushConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import roboguice.util.RoboAsyncTask;

/**
 * Sends a message through the push service and records the outcome on the message as state 5 or
 * state 4. The push service's send queue reports the outcome back (SendCallback); no answer
 * within PushConfig.timeoutMillis is a failure.
 */
class UpdateMessageStateTask extends RoboAsyncTask implements SendCallback {
    final MessageManager receiver;
    private BaseMessage message;
    private MessageCallback chatManager;
    private final CountDownLatch sent = new CountDownLatch(1);
    private Exception failure;

    public Object call() throws Exception {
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
     * Returns true once the message is sent; a failed send (its exception) or none in time leads
     * to the failure state.
     */
    public Boolean saveMessage() throws Exception {
        this.receiver.pushService.sendMessage(this.message, this);
        if (!sent.await(PushConfig.timeoutMillis, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException("message not sent in " + PushConfig.timeoutMillis + " ms");
        }
        if (failure != null) {
            throw failure;
        }
        return Boolean.valueOf(true);
    }

    @Override
    public void onSuccess(BaseMessage message) {
        sent.countDown();
    }

    @Override
    public void onFailure(BaseMessage message, Exception e) {
        failure = e;
        sent.countDown();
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
