/*
 * Shows toasts on the main thread for ToastUtils. Requests posted from any thread arrive here as
 * messages whose what code picks the style. Each new toast is stored in ToastUtils.lastToast. The
 * codes 11, 12 and 13 must match the values ToastUtils sends.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetor.plat.changzhou.R;

class ToastHandler extends Handler {
    /**
     * Holds the application context, so a queued message keeps no activity alive.
     */
    public Context appContext = null;

    public ToastHandler(Context context) {
        // Bound to the main looper, so a handler created on a worker thread still shows toasts on
        // the UI thread.
        super(Looper.getMainLooper());
        appContext = context.getApplicationContext();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Code 11 shows a plain toast a third of the way down the screen, for example at offset
        // 640 on a 1920-pixel-high screen.
        if (msg.what == 11) {
            String message = (String) msg.obj;
            int heightPixels = ScreenUtils.getScreenHeight(appContext);
            int top = heightPixels / 3;
            ToastUtils.lastToast = Toast.makeText(appContext, message,
                    Toast.LENGTH_SHORT);
            ToastUtils.lastToast.setGravity(Gravity.TOP, 0, top);
            ToastUtils.lastToast.show();
        } else if (msg.what == 12) {
            String message = (String) msg.obj;
            ToastUtils.lastToast = Toast.makeText(appContext, message,
                    Toast.LENGTH_SHORT);
            ToastUtils.lastToast.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.lastToast.show();
        } else if (msg.what == 13) {

            // Code 13: arg1 carries the drawable id and obj the text. They are laid out as an icon
            // above white 15sp text on the record_bg background, placed a third of the way down.
            int iconId = msg.arg1;
            String message = (String) msg.obj;
            ToastUtils.lastToast = new Toast(appContext);
            LinearLayout toastlayout = new LinearLayout(appContext);
            toastlayout.setOrientation(LinearLayout.VERTICAL);
            // Padding values are raw pixels, not scaled for density.
            toastlayout.setPadding(20, 20, 20, 20);

            ImageView imageView = new ImageView(appContext);
            imageView.setImageResource(iconId);
            TextView textView = new TextView(appContext);
            textView.setText(message);
            textView.setTextSize(15);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);

            toastlayout.addView(imageView);
            toastlayout.addView(textView);
            toastlayout.setGravity(Gravity.CENTER);
            toastlayout.setBackgroundResource(R.drawable.record_bg);

            int heightPixels = ScreenUtils.getScreenHeight(appContext);
            int top = heightPixels / 3;
            ToastUtils.lastToast.setView(toastlayout);
            ToastUtils.lastToast.setGravity(Gravity.TOP, 0, top);
            ToastUtils.lastToast.show();
        }
    }

}
