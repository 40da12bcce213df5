/*
 * Stand-in for the QQ wallet (Tenpay) pay SDK, a vendor jar served by no registry, under the
 * obfuscated name com.e.a.a its callers use, and mobile QQ behind it. Mobile QQ counts as installed
 * (version 5.3.1) and takes a payment's token, but nothing is paid here: the user cancels in QQ,
 * and QQ answers as the SDK does, with its result URL
 * (qwallet://qwallet/pay?action=pay&result=cancel&response=...) in a VIEW intent to the app's
 * screen that takes the qwallet scheme (payment.QQPayResultActivity).
 */
package com.e.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class a {
    /** Whether mobile QQ is installed and can pay. */
    public static boolean a(Context context) {
        return true;
    }

    /** The installed mobile QQ's version. */
    public static String b(Context context) {
        return "5.3.1";
    }

    /** Hands the pay token to mobile QQ, where the user cancels; QQ's answer goes back to the app. */
    public static void a(Context context, String tokenId) {
        Log.i("QWallet", "pay token " + tokenId + ": cancelled");
        String response = "{\"ret\":-1,\"data\":{\"resultCode\":-1,\"retmsg\":\"用户取消支付\",\"data\":\"{}\"}}";
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet://qwallet/pay?action=pay&result=cancel&response="
                + Uri.encode(response))).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
    }
}
