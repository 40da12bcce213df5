/*
 * Stand-in for the QQ wallet (Tenpay) pay SDK, a vendor jar served by no registry, under the
 * obfuscated name com.e.a.a its callers use. Mobile QQ is never installed here: a(context) answers
 * false, so the app tells the user QQ pay is not available, and no payment is ever started.
 */
package com.e.a;

import android.content.Context;

public class a {
    /** Whether mobile QQ is installed and can pay: never here. */
    public static boolean a(Context context) {
        return false;
    }

    /** The installed mobile QQ's version, or null when it is not installed. */
    public static String b(Context context) {
        return null;
    }

    /** Hands the pay token to mobile QQ; without QQ nothing is paid and no result comes back. */
    public static void a(Context context, String tokenId) {
    }
}
