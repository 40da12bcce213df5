/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * What the WeChat app behind it answers: see com.tencent.mm.sdk.openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
