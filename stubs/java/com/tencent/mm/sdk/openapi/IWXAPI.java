/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * What the WeChat app behind it answers: see com.tencent.mm.sdk.openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
