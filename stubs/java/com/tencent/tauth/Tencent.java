/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect; vendor jar, served by
 * no registry). Sign-in completes as the SDK would, for the QQ account of the setting qq.account
 * (system property "openid,token,nickname"; empty: the user cancels in QQ): the listener hears the
 * token, and UserInfo answers the nickname. A QZone share is taken and answered as done.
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

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    static final String NOT_AVAILABLE = "QQ is not available";

    /** The account QQ signs in with when the setting is absent. */
    static final String DEFAULT_ACCOUNT = "QQ0000011001,qq-token-11001,常州QQ用户";

    /** Seconds a sign-in stays valid. */
    static final long EXPIRES_IN = 7776000;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The QQ account of the setting (openid, token, nickname), or null when the user cancels. */
    public static String[] account() {
        String account = System.getProperty("qq.account", DEFAULT_ACCOUNT).trim();
        return account.isEmpty() ? null : account.split(",", 3);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return signIn(listener);
    }

    /** The answer of QQ's sign-in page, delivered on the main thread as the SDK does. */
    private int signIn(final IUiListener listener) {
        final String[] account = account();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", account[0])
                            .put("access_token", account[1]).put("expires_in", String.valueOf(EXPIRES_IN)));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        return signIn(listener) == 0;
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
