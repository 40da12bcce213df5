/*
 * Runs logout as a RoboAsyncTask. call, which runs in the background, tells the server stub to log
 * out and then has MessageManager clear the video flag, the PushManager store and the push
 * service. onSuccess passes the result, which is always null, to onLogoutResult, an empty hook for
 * subclasses.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;

import roboguice.util.RoboAsyncTask;

/**
 * 处理Logout操作
 */
public class LogoutTask extends RoboAsyncTask<String> {

    private final ServerApi stub;

    protected LogoutTask(Context context, ServerApi stub) {
        super(context);
        this.stub = stub;
    }

    @Override
    public String call() { 
        return logout();
    }

    @Override
    protected void onSuccess(String result) throws PackageManager.NameNotFoundException, OperationFailedException {
        onLogoutResult(result);
    }

    public String logout() {
    	stub.logout();
    	MessageManager.getInstance(context, stub).logout();
    	
        return null;
    }

    protected void onLogoutResult(String result) throws PackageManager.NameNotFoundException, OperationFailedException {
    }

}
