/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect; vendor jar, served by
 * no registry). QQ is not available here: sign-in, user info and Qzone sharing answer through the
 * listener with an error saying so, and no session is ever valid.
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
}
