package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Context;

import com.talvetor.guahao.web.ApiConfig;

/**
 * A QQ or WeChat account that signed in: its id at that service, the service ("qq" or "weixin")
 * and its head picture. An account not yet bound to a mobile number is bound on the H5 page that
 * buildShareUrl gives, which hands ext_user_id and ext_app_type back in its secret.
 */
public class ThirdPartyLoginInfo implements Serializable {
    private static final long serialVersionUID = -6158230967438841237L;

    private final String extUserId;
    private final String extAppType;
    private String avatarUrl;

    public ThirdPartyLoginInfo(String extUserId, String extAppType) {
        this.extUserId = extUserId;
        this.extAppType = extAppType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The H5 bind page for this account, e.g.
     * http://app.example/partners/bind?ext_user_id=123&ext_app_type=qq&ext_avatar_url=...
     */
    public String buildShareUrl(Context context) {
        return ApiConfig.toAbsoluteUrl("/partners/bind") + "?ext_user_id=" + encode(extUserId)
                + "&ext_app_type=" + encode(extAppType) + "&ext_avatar_url=" + encode(avatarUrl);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
