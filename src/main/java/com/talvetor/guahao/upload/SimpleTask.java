/*
 * Generic task that runs call in the background and hands its result to an optional
 * SimpleCallback. call returns null without using the server, so a registered callback receives
 * null after the base success handling.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class SimpleTask<E> extends ProgressAsyncTask<E> {
    private String key = "";
    private String value = "";
    private SimpleCallback<E> callback;

    public SimpleTask(Activity activity) {
        super(activity);
    }

    public void setCallback(SimpleCallback<E> callback) {
        this.callback = callback;
    }

    @Inject
    private ServerApi mStub;

    @Override
    public E call() throws OperationFailedException, JSONException {
        return null;
    }

    @Override
    protected void onSuccess(E t) throws PackageManager.NameNotFoundException {
        // The base success handling runs first; the callback is called only when one was set.
        super.onSuccess(t);
        if (callback != null) {
            callback.onResult(t);
        }
    }

}
