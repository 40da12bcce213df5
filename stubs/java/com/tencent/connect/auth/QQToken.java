/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect; vendor jar, served by
 * no registry): the token of a QQ sign-in (see com.tencent.tauth.Tencent).
 */
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String expiresIn;
    private String openId;

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
