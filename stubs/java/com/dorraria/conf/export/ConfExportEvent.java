/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.export.ConfExportEvent (vendor
 * library with native media code, served by no registry). There is no conference engine here, so
 * joining never opens a conference screen: the listener is told, on the main thread, that the
 * conference screen ended because the video could not be played (code 5, sub-code 0).
 */
package com.dorraria.conf.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorraria.conf.struct.TbJoinConfInfo;
import com.tb.base.enumeration.EnumConfType;

public class ConfExportEvent {
    /** Code for "the conference screen ended", with sub-code 0: no media engine. */
    public static final int TERMINATE_PLAY_FAILED = 5;

    private ITBConfNotificationListener listener;

    public void tb_confInit() {
    }

    public void tb_joinConf(final Context context, TbJoinConfInfo info, EnumConfType type,
            ITBConfNotificationListener listener, long lengthMillis) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITBConfNotificationListener l = ConfExportEvent.this.listener;
                if (l != null) {
                    l.TbConfNotification_OnConfUITerminate(context, TERMINATE_PLAY_FAILED, 0);
                }
            }
        });
    }

    /** No conference runs, so there is no clock to set. */
    public void tb_setConfTime(long remainMillis, long totalMillis) {
    }

    public void tb_leaveConf(boolean notify) {
        listener = null;
    }
}
