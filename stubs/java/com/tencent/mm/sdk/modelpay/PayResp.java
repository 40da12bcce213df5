/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * WeChat is not installed here: the API reports the app missing, so sharing, sign-in and payment are
 * not available and no request is ever sent.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
