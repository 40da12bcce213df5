/*
 * Stand-in for the TB video-conference SDK's conference screen
 * com.dorraria.conf.ui.activitys.ConfWithDataActivity (vendor library, served by no registry). No
 * media engine runs here, so no video is drawn and nobody shares documents. The screen holds the
 * SDK's data fragment (ConfDsFragment, hidden until the toolbar's data button shows it) and its
 * toolbar (GHWConfToolbar, shown at the start and on a tap, with the conference time); on opening
 * it tells the host that the meeting was joined and who is in it. Exit (or back) asks the host
 * whether to end the conversation.
 */
package com.dorraria.conf.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.api.ConfConfigEvent;
import com.dorraria.conf.api.ConfSplitScreenEvent;
import com.dorraria.conf.export.ConfExportEvent;
import com.dorraria.conf.export.ITBConfNotificationListener;
import com.dorraria.conf.ghw.GHWConfToolBarEvent;
import com.dorraria.conf.ghw.GHWConfToolbar;
import com.dorraria.conf.ui.fragments.ConfDsFragment;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

import java.util.Collections;

public class ConfWithDataActivity extends FragmentActivity {
    /** The conference screen on show, or null. */
    public static ConfWithDataActivity current;

    CTBUserEx mselfUser = ConfApi.getInstance().getConfUsersEvent().getSelfUserInfo();
    TBConfMgr mTbConfMgr = new TBConfMgr();
    ConfSplitScreenEvent mconfSplitScreenEvent = new ConfSplitScreenEvent();
    ITBConfNotificationListener mlistenerConfNotification;
    private GHWConfToolbar mtoolbar;
    private GHWConfToolBarEvent mtoolbarEvent;
    private ConfDsFragment mdataFragment;
    private FrameLayout mdataView;
    private boolean mtimeSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        mlistenerConfNotification = ConfExportEvent.listener;
        mdataView = new FrameLayout(this);
        mdataView.setId(View.generateViewId());
        mdataView.setVisibility(View.GONE);
        setContentView(mdataView);
        mdataFragment = new ConfDsFragment();
        Bundle args = new Bundle();
        args.putBoolean("bGhwToolBarShow", true);
        mdataFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(mdataView.getId(), mdataFragment).commit();

        mtoolbar = new GHWConfToolbar(this);
        mtoolbar.setOnActionItemClickListener(new ConfWithDataActivity$2(this));
        mtoolbarEvent = new GHWConfToolBarEvent(new TbConfClientGlobalApp(), this);
        View screen = findViewById(android.R.id.content);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolbar();
            }
        });
        screen.post(new Runnable() {
            @Override
            public void run() {
                showToolbar();
            }
        });
        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingJoined(this, ConfExportEvent.self);
            mlistenerConfNotification.TbConfNotification_OnUserList(this, Collections.singletonList(ConfExportEvent.self));
        }
    }

    void showToolbar() {
        if (!mtoolbar.isShow()) {
            mtoolbar.showWnd(getWindow().getDecorView(), -1, -2);
        }
        if (mtoolbarEvent.initToolBar(mtoolbar)) {
            if (mtimeSet) {
                mtoolbarEvent.updateConfTime();
            } else {
                showConfTime();
            }
        }
    }

    /** Shows the conference time the host set last (remaining and total), if any. */
    public void showConfTime() {
        ConfConfigEvent config = ConfApi.getInstance().getConfConfigEvent();
        if (mtoolbar.isShow() && config.getGHWRemainDuration() >= 0) {
            mtoolbarEvent.setConfTimeRemainAndTotal(config.getGHWRemainDuration(), config.getGHWTotalDuration());
            mtimeSet = true;
        }
    }

    @Override
    public void onBackPressed() {
        _showExitConfDlg();
    }

    @Override
    protected void onDestroy() {
        mtoolbar.dismiss();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** No one may send audio here, so there is nothing to switch. */
    void _forceControlAudio() {
    }

    void _removeConfData() {
        mdataView.setVisibility(View.GONE);
    }

    /** Back to the video of the members, of which none is drawn. */
    void _showsplit() {
    }

    void _showModule(TBSyncInfo syncInfo) {
        mconfSplitScreenEvent.modifyConferenceData(1, View.VISIBLE);
        mdataView.setVisibility(View.VISIBLE);
        mdataFragment.OnAntSyncInfoChanged(syncInfo);
    }

    void _showExitConfDlg() {
        if (mlistenerConfNotification == null || !mlistenerConfNotification.TbConfNotification_OverConversation(this)) {
            finish();
        }
    }
}
