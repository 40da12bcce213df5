/*
 * Stand-in for the Alipay helper com.alipay.android.a.a.a (obfuscated name in the vendor jar,
 * served by no registry), which pays one order through the Alipay client and reports back. No
 * Alipay client can be reached here, so execute reports at once that the order stays unpaid:
 * b() is false and c() says Alipay is not available.
 */
package com.alipay.android.a.a;

import android.app.Activity;

import com.alipay.android.app.sdk.AliPay;

public class a {
    private final Activity activity;
    private final String orderNo;
    private final b callback;
    private String result;

    public a(Activity activity, String orderNo, b callback) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.callback = callback;
    }

    public void execute() {
        result = new AliPay(activity, null).pay(orderNo);
        callback.a(this, result);
    }

    /** Whether the order was paid. */
    public boolean b() {
        return c.c(result);
    }

    /** The message of the payment's result. */
    public String c() {
        return c.d(result);
    }
}
