/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect; vendor jar, served by
 * no registry): the signed-in user's profile, answered for the QQ account of the setting qq.account
 * (see com.tencent.tauth.Tencent) when the token is that account's.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String[] account = Tencent.account();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null || !account[0].equals(token.getOpenId())
                        || !account[1].equals(token.getAccessToken())) {
                    listener.onError(new UiError(100030, "token invalid", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0)
                            .put("nickname", account.length > 2 ? account[2] : ""));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
