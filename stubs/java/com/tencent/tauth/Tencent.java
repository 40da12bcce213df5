/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect; vendor jar, served by
 * no registry). QQ sign-in and user info are not available here: they answer through the listener
 * with an error saying so, and no session is ever valid. A QZone share is taken and answered as done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    static final String NOT_AVAILABLE = "QQ is not available";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No sign-in ever completes here, so no session is valid. */
    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        return -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** QZone takes the share (logged, tag Tencent) and answers through the listener on the main thread. */
    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        Log.i("Tencent", "share to QZone: " + params.getString("title") + " | " + params.getString("summary")
                + " | " + params.getString("targetUrl"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }
}
