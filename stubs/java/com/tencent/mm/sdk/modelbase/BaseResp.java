/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * What the WeChat app behind it answers: see com.tencent.mm.sdk.openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
