/*
 * Entry points for app toasts. Each public method checks its input, then posts a message to one
 * shared ToastHandler, which builds and shows the toast on the main thread. The message code
 * chooses the look: 11 for top third, 12 for centered, 13 for icon with text.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created on first use from the first caller's context and reused for all later toasts.
     */
    private static ToastHandler toastHandler = null;

    /**
     * Written by ToastHandler each time it shows a toast.
     */
    static Toast lastToast = null;

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        sendToastMessage(context, message, 11);
    }

    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        // A string resource that resolves to empty text is dropped by showToast.
        String message = context.getString(resId);
        showToast(context, message);
    }


    public static void showCenteredToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        sendToastMessage(context, message, 12);
    }

    public static void showCenteredToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        String message = context.getString(resId);
        showCenteredToast(context, message);
    }


    public static void showIconToast(Context context, int iconId,
                                     String message) {
        // Passes when either an icon id above zero or non-empty text is given, so one of the two
        // may be missing.
        if (context == null || (iconId <= 0 && TextUtils.isEmpty(message))) {
            return;
        }

        sendIconToastMessage(context, iconId, message, 13);
    }

    private static void sendToastMessage(Context context, String message,
                                         int type) {

        if (toastHandler == null) {
            toastHandler = new ToastHandler(context);
        }
        // obtainMessage takes a pooled Message already targeted at this handler; obj carries the
        // text.
        Message msg = toastHandler.obtainMessage(type);
        msg.obj = message;
        toastHandler.sendMessage(msg);
    }

    private static void sendIconToastMessage(Context context, int iconId,
                                             String message, int type) {

        if (toastHandler == null) {
            toastHandler = new ToastHandler(context);
        }
        Message msg = toastHandler.obtainMessage(type);
        msg.arg1 = iconId;
        msg.obj = message;
        toastHandler.sendMessage(msg);
    }
}
