/*
 * Stand-in for the Alipay mobile SDK's AliPay (vendor alipay jar, served by no registry). No
 * Alipay client can be reached here, so every payment ends unpaid: pay answers the SDK's result
 * string with resultStatus 4000 (payment failed) and a memo saying Alipay is not available.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    public AliPay(Activity activity, Handler handler) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付宝不可用};result={}";
    }
}
