/*
 * Stand-in for the Alipay helper's result callback com.alipay.android.a.a.b (obfuscated name in
 * the vendor jar, served by no registry): told of an error or of the payment's result string.
 */
package com.alipay.android.a.a;

public interface b {

    void a(a payer, Exception error);

    void a(a payer, String result);
}
