/*
 * Stand-in for the Alipay SDK's result helper com.alipay.android.a.a.c (obfuscated name in the
 * vendor jar, served by no registry). Reads the result string that AliPay.pay returns:
 * c(result) tells whether resultStatus is 9000 (paid), d(result) gives its memo.
 */
package com.alipay.android.a.a;

public class c {

    public static boolean c(String result) {
        return "9000".equals(field(result, "resultStatus"));
    }

    public static String d(String result) {
        return field(result, "memo");
    }

    /** The value in braces after "name=", or "" when the result has no such field. */
    static String field(String result, String name) {
        if (result == null) {
            return "";
        }
        int start = result.indexOf(name + "={");
        if (start < 0) {
            return "";
        }
        start += name.length() + 2;
        int end = result.indexOf('}', start);
        return end < 0 ? result.substring(start) : result.substring(start, end);
    }
}
