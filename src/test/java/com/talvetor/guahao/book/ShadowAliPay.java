package com.talvetor.guahao.book;

import com.alipay.android.app.sdk.AliPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only (robolectric.properties): the Alipay client as the tests see it. Like the stand-in it
 * answers unpaid, unless a test sets paid to have the client tell the app the order was paid;
 * lastOrder is the order string it was last handed.
 */
@Implements(AliPay.class)
public class ShadowAliPay {
    public static boolean paid;
    public static String lastOrder;

    @Implementation
    protected String pay(String orderInfo) {
        lastOrder = orderInfo;
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={4000};memo={支付宝不可用};result={}";
    }
}
