/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.export.ITBConfNotificationListener
 * (vendor library, served by no registry): the host's callbacks for conference events.
 */
package com.dorraria.conf.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorraria.conf.ghw.EnumEventType;
import com.dorraria.conf.ghw.EnumToastType;

import java.util.List;

public interface ITBConfNotificationListener {
    boolean TbConfNotification_OnMeetingJoined(Context context, UserInfo info);

    boolean TbConfNotification_OnMeetingLeft(Context context, UserInfo info);

    boolean TbConfNotification_OnUserJoined(Context context, UserInfo info);

    boolean TbConfNotification_OnUserLeft(Context context, UserInfo info);

    boolean TbConfNotification_OnUserList(Context context, List<UserInfo> userList);

    boolean TbConfNotification_OnShowUI(Context context, View view, EnumEventType eventType);

    /** The conference screen closed: code and subCode say why. */
    boolean TbConfNotification_OnConfUITerminate(Context context, int code, int subCode);

    boolean TbConfNotification_OnConversationGroupChange(int group);

    boolean TbConfNotification_OnInviteUser(Activity hostActivity, int count);

    boolean TbConfNotification_OnJump2ConfCalleeList(Context context);

    boolean TbConfNotification_OverConversation(Context context);

    boolean TbConfNotification_OnShowToast(Context context, EnumToastType toastType);

    boolean TbConfNotification_OnActivityReuslt(Context context, int requestCode, int resultCode, Intent data);

    boolean TbConfNotification_OnActivityDestory();
}
