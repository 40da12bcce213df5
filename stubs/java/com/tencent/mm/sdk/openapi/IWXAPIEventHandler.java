/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * What the WeChat app behind it answers: see com.tencent.mm.sdk.openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
