/*
 * Stand-in for the TB video-conference SDK's conference screen
 * com.dorraria.conf.ui.activitys.ConfWithDataActivity (vendor library, served by no registry). No conference engine
 * runs here: there is no media or document to show, and leaving the conference closes the screen.
 */
package com.dorraria.conf.ui.activitys;

import android.app.Activity;

import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.api.ConfSplitScreenEvent;
import com.dorraria.conf.export.ITBConfNotificationListener;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

public class ConfWithDataActivity extends Activity {
    CTBUserEx mselfUser = ConfApi.getInstance().getConfUsersEvent().getSelfUserInfo();
    TBConfMgr mTbConfMgr = new TBConfMgr();
    ConfSplitScreenEvent mconfSplitScreenEvent = new ConfSplitScreenEvent();
    ITBConfNotificationListener mlistenerConfNotification;

    void _forceControlAudio() {
    }

    void _removeConfData() {
    }

    void _showsplit() {
    }

    void _showModule(TBSyncInfo syncInfo) {
        mconfSplitScreenEvent.modifyConferenceData(1, 0);
    }

    void _showExitConfDlg() {
        finish();
    }
}
