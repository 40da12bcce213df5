/*
 * Receives the conference SDK's notifications for a LockActivity and turns them into calls on that
 * activity. Joining the meeting reports status 0 and leaving it reports status 1, each for the
 * current consult id. The user list becomes VideoUserInfo records, which go to inviteUsers only
 * while isConfTimeSet is false. The end-of-conversation event either shows the end dialog or
 * leaves the conference, depending on that same flag. The boolean each handler returns goes back
 * to the SDK, and the handlers that only return false take no action here.
 */
package com.talvetor.guahao.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorraria.conf.export.ITBConfNotificationListener;
import com.dorraria.conf.export.UserInfo;
import com.dorraria.conf.ghw.EnumEventType;
import com.dorraria.conf.ghw.EnumToastType;

import java.util.ArrayList;
import java.util.List;

class ConfNotificationListener implements ITBConfNotificationListener {

    final LockActivity activity;

    ConfNotificationListener(LockActivity activity) {
        this.activity = activity;
    }

    public boolean TbConfNotification_OnMeetingJoined(Context context, UserInfo info) {
        // Reads the consult id from the activity's videoOrderEntity each time, so that entity must
        // be set before the meeting is joined.
        activity.updateStatus(activity.videoOrderEntity.getConsultId(), 0);
        return true;
    }

    public boolean TbConfNotification_OnMeetingLeft(Context context, UserInfo info) {
        activity.updateStatus(activity.videoOrderEntity.getConsultId(), 1);
        return true;
    }

    public boolean TbConfNotification_OnUserJoined(Context context, UserInfo info) {
        return false;
    }

    public boolean TbConfNotification_OnUserLeft(Context context, UserInfo info) {
        return false;
    }

    public boolean TbConfNotification_OnUserList(Context context, List<UserInfo> userList) {
        // The list is built empty up front, so a null userList still leads to inviteUsers with no
        // users when the time is not yet set.
        List users = new ArrayList();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                VideoUserInfo ui = new VideoUserInfo();
                UserInfo userInfo = userList.get(i);
                try {
                    // szRegUsername must parse as a long. For example, "1024" gives id 1024, while
                    // a value that fails to parse is swallowed, leaves the default id 0, and the
                    // user is still added.
                    ui.setUserId(Long.parseLong(userInfo.szRegUsername));
                } catch (Exception e) {
                }
                // role: 0 host, 2 bystander, 1 other participant
                if (userInfo.IsHost()) {
                    ui.setRole(0);
                } else if (userInfo.IsBystander()) {
                    ui.setRole(2);
                } else {
                    ui.setRole(1);
                }
                users.add(ui);
            }
        }
        // ConfTimeListener sets isConfTimeSet once the server returns a non-negative countdown.
        // From then on, user-list updates no longer reach inviteUsers.
        if (!activity.isConfTimeSet) {
            activity.inviteUsers(activity.videoOrderEntity.getConsultId(), users);
        }
        return true;
    }

    public boolean TbConfNotification_OnShowUI(Context context, View view, EnumEventType eventType) {
        // Every show-UI event opens the case dialog, whatever its event type.
        activity.showCaseDialog(context);
        return false;
    }

    public boolean TbConfNotification_OnConfUITerminate(Context context, int code, int subCode) {
        // The SDK's termination code and sub-code are passed unchanged to handleJoinResult.
        activity.handleJoinResult(code, subCode);
        return true;
    }

    public boolean TbConfNotification_OnConversationGroupChange(int group) {
        return false;
    }

    public boolean TbConfNotification_OnInviteUser(Activity hostActivity, int count) {
        return false;
    }

    public boolean TbConfNotification_OnJump2ConfCalleeList(Context context) {
        return false;
    }

    public boolean TbConfNotification_OverConversation(Context context) {
        // With a conference time set, the end dialog is shown. Otherwise the conference is left at
        // once with tb_leaveConf(false), whereas LeaveConfCallback uses true after the server
        // confirms a close.
        if (activity.isConfTimeSet) {
            activity.showEndDialog(context);
        } else {
            activity.confExport.tb_leaveConf(false);
        }

        return true;
    }

    public boolean TbConfNotification_OnShowToast(Context context, EnumToastType toastType) {
        return false;
    }

    public boolean TbConfNotification_OnActivityReuslt(Context context, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean TbConfNotification_OnActivityDestory() {
        return false;
    }
}
