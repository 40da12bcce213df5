/*
 * Callback for the QQ authorization step of LoginActivity. On completion it stores the token from
 * the returned JSON and asks the activity to fetch the QQ user info. Errors and cancels are
 * ignored.
 */
package com.talvetor.guahao;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final LoginActivity loginActivity;

    QqAuthListener(LoginActivity activity) {
        super();
        loginActivity = activity;
    }

    @Override
    public void onError(UiError uierror) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object obj) {
        // The SDK result is cast to JSONObject; a result of any other type throws here.
        JSONObject jsonObject = (JSONObject) obj;
        handleQqAuthValues(jsonObject);
    }

    protected void handleQqAuthValues(JSONObject jsonObject) {
        Log.d("TAG", "values received");
        LoginActivity.saveQqToken(jsonObject);
        loginActivity.fetchQqUserInfo();
    }
}
