/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.export.ConfExportEvent (vendor
 * library with native media code, served by no registry). There is no media engine here: joining
 * opens the SDK's conference screen (ConfWithDataActivity, with its data fragment and toolbar, no
 * video drawn), which tells the host that the meeting was joined and who is in it (the joining user
 * alone); the conference time the host sets shows on the toolbar. Leaving closes that screen and
 * ends the conference: code 1 with sub-code 6 when the meeting is ended (notify), 5 when the user
 * only leaves. A join without a meeting ends at once with code 5, sub-code 0 (cannot be played).
 */
package com.dorraria.conf.export;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.tb.base.enumeration.EnumConfType;

public class ConfExportEvent {
    /** Code for "the conference screen ended", with sub-code 0: the meeting could not be played. */
    public static final int TERMINATE_PLAY_FAILED = 5;

    /** The host's listener and the joining user of the one conference the SDK runs at a time. */
    public static ITBConfNotificationListener listener;
    public static UserInfo self;

    public void tb_confInit() {
    }

    public void tb_joinConf(final Context context, TbJoinConfInfo info, EnumConfType type,
            ITBConfNotificationListener listener, long lengthMillis) {
        ConfExportEvent.listener = listener;
        ConfApi.getInstance().getConfConfigEvent().setConfType(type);
        ConfApi.getInstance().getConfConfigEvent().setGHWTotalDuration(lengthMillis);
        ConfApi.getInstance().getConfConfigEvent().setGHWRemainDuration(-1);
        if (info.meetingId == null || info.meetingId.isEmpty()) {
            terminate(context, TERMINATE_PLAY_FAILED, 0);
            return;
        }
        self = new UserInfo();
        self.szRegUsername = info.regId;
        context.startActivity(new Intent(context, ConfWithDataActivity.class));
    }

    /** The time left and in all; the toolbar of the conference screen shows it. */
    public void tb_setConfTime(long remainMillis, long totalMillis) {
        ConfApi.getInstance().getConfConfigEvent().setGHWRemainDuration(remainMillis);
        ConfApi.getInstance().getConfConfigEvent().setGHWTotalDuration(totalMillis);
        if (ConfWithDataActivity.current != null) {
            ConfWithDataActivity.current.showConfTime();
        }
    }

    public void tb_leaveConf(boolean notify) {
        ConfWithDataActivity screen = ConfWithDataActivity.current;
        if (screen != null) {
            screen.finish();
            if (listener != null) {
                listener.TbConfNotification_OnMeetingLeft(screen, self);
            }
            terminate(screen, 1, notify ? 6 : 5);
        }
    }

    private static void terminate(final Context context, final int code, final int subCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITBConfNotificationListener l = listener;
                listener = null;
                if (l != null) {
                    l.TbConfNotification_OnConfUITerminate(context, code, subCode);
                }
            }
        });
    }
}
