/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.*; vendor jar, served by no registry).
 * The Weibo app is not installed here: sharing is not available and no request is ever sent.
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    /** No Weibo sign-in is ever started here, so there is no result to take in. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
