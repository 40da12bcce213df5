package com.talvetor.guahao.book;

import android.app.Activity;

import com.alipay.android.app.sdk.AliPay;
import com.talvetor.guahao.AppTestSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only (robolectric.properties): the Alipay client as the tests see it. Like the stand-in it
 * answers unpaid, unless a test sets paid (payPaid does for one payment) to have the client tell
 * the app the order was paid; lastOrder is the order string it was last handed.
 */
@Implements(AliPay.class)
public class ShadowAliPay {
    public static boolean paid;
    public static String lastOrder;

    /** Pays on the pay screen with Alipay, answering paid this once, and waits until the screen closes. */
    public static void payPaid(Activity pay, long millis) throws Exception {
        paid = true;
        try {
            AppTestSupport.click(pay, "支付宝");
            AppTestSupport.idleUntil("pay screen closed", millis, pay::isFinishing);
        } finally {
            paid = false;
        }
    }

    @Implementation
    protected String pay(String orderInfo) {
        lastOrder = orderInfo;
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={4000};memo={支付宝不可用};result={}";
    }
}
