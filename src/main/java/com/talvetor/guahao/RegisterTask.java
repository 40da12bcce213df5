/*
 * Registers an account using the activity's mobile number, the given password and the activity's
 * check code. On success it shows a toast and opens LoginActivity prefilled with mobile and
 * password. It then sends a registration statistics event and finishes SignUpConfirmActivity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.tipstatistic.StatSender;
import com.talvetor.tipstatistic.model.StatEvent;

import org.json.JSONException;

class RegisterTask extends ProgressAsyncTask {
    final SignUpConfirmActivity confirmActivity;
    private String password;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return register();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        onRegisterSucceeded((String) t);
    }

    public RegisterTask(SignUpConfirmActivity confirmActivity, Activity activity,
                        String password) {
        super(activity);
        this.confirmActivity = confirmActivity;
        this.password = password;
    }

    public String register()
            throws OperationFailedException, JSONException {
        // mobile and checkCode are read from the activity when this runs, not when the task is
        // built, so changes made in between are used.
        confirmActivity.mStub.register(confirmActivity.mobile, password,
                confirmActivity.checkCode);
        // The server call's outcome is not returned, so onRegisterSucceeded always receives null.
        return null;
    }

    protected void onRegisterSucceeded(String info) throws PackageManager.NameNotFoundException {
        super.onSuccess(info);
        ToastUtils.showToast(getActivity(), "注册成功");
        // Login is started before this screen finishes, using the same mobile and password just
        // registered.
        confirmActivity.startActivity(LoginActivity.createIntentWithAccount(confirmActivity.mobile, password));

        StatEvent event = new StatEvent();
        // The event identifies the user by mobile number and stamps it with epoch milliseconds
        // taken at send time.
        event.setUserId(confirmActivity.mobile);
        event.setTimestamp(System.currentTimeMillis());
        event.setEventName("用户注册事件");
        event.setChannel(confirmActivity.getChannel());
        StatSender.send(event, confirmActivity);

        // Finishing comes last, after the stat event has been handed to StatSender with this
        // activity.
        confirmActivity.finish();
    }
}
