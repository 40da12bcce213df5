/*
 * Handles clicks on the conference toolbar by comparing the clicked view's id with menu ids. The
 * handled actions are toggling video, forcing audio, switching the data module on or off, opening
 * the exit dialog and forwarding a scan request. All work is delegated to the owning activity and
 * its conference manager.
 */
package com.dorraria.conf.ui.activitys;

import android.view.View;
import android.widget.CompoundButton;

import com.tb.base.ui.control.popwnd.BasePopupWindows;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.dorraria.conf.ghw.EnumEventType;
import com.dorraria.conf.ghw.GHWConfToolbar;

import java.util.ArrayList;

import tb.a.e;

class ConfWithDataActivity$2 implements GHWConfToolbar.OnActionItemListener {
   final ConfWithDataActivity activity;

   ConfWithDataActivity$2(ConfWithDataActivity confActivity) {
      this.activity = confActivity;
   }

   public void onItemCheckChanged(BasePopupWindows toolbar, CompoundButton view, boolean checked) {
   }

   public void onItemClick(BasePopupWindows toolbar, View view) {
      // Byte flags; hasDocs becomes 1 only when the document list is non-empty.
      byte docsAvailable = 1;
      byte hasDocs = 0;
      if(view.getId() == e.menuVideoOn) {
         // Video is toggled: if USB video is on it is stopped, otherwise it is force-enabled, both
         // on channel 1.
         if(this.activity.mselfUser.IsVideoEnabled_USB()) {
            this.activity.mTbConfMgr.MediaStopVideo(1);
         } else {
            this.activity.mTbConfMgr.MediaForceEnabledVideo(1);
         }
      } else if(view.getId() == e.menuSoundOn) {
         this.activity._forceControlAudio();
      } else if(view.getId() == e.menuCamera) {
         // If conference data is already shown it is removed and the split view is restored;
         // otherwise a module is chosen to show.
         if(this.activity.mconfSplitScreenEvent.hasConferenceData() != 0) {
            this.activity._removeConfData();
            this.activity.mconfSplitScreenEvent.modifyConferenceData(0, 8);
            this.activity._showsplit();
         } else {
            TBSyncInfo syncInfo;
            ArrayList docList = this.activity.mTbConfMgr.AntGetDocList();
            if(docList.size() != 0) {
               hasDocs = docsAvailable;
            }

            if(hasDocs != 0) {
               syncInfo = this.activity.mTbConfMgr.AntGetMySyncInfo();
               CAntThumbnail thumbnail;
               // With documents present, a sync info already at module type 4 is shown unchanged.
               // Any other type is pointed at page 1 of the first document and announced through
               // AntSetCurShow first.
               if(syncInfo.nModuleType != 4) {
                  // show the first page of the first document
                  thumbnail = (CAntThumbnail)docList.get(0);
                  syncInfo.nModuleType = (byte)thumbnail.moduleType;
                  syncInfo.nDocId = thumbnail.docId;
                  syncInfo.nPageId = 1;
                  this.activity.mTbConfMgr.AntSetCurShow(syncInfo.nModuleType, syncInfo.nDocId, syncInfo.nPageId, (byte)0);
               }
            } else {
               // With no documents, a fresh sync info with module 4 and doc id -1 is shown;
               // ConfDsFragment treats doc id -1 as "no picture".
               syncInfo = new TBSyncInfo();
               syncInfo.nModuleType = 4;
               syncInfo.nDocId = -1;
            }

            this.activity._showModule(syncInfo);
         }
      } else if(view.getId() == e.menuExit) {
         this.activity._showExitConfDlg();
      } else if(view.getId() == e.menuScan) {
         View decorView = this.activity.getWindow().getDecorView();
         // The scan request is forwarded with the decor view only when a notification listener is
         // registered.
         if(this.activity.mlistenerConfNotification != null) {
            this.activity.mlistenerConfNotification.TbConfNotification_OnShowUI(this.activity, decorView, EnumEventType.btn_menuScan);
         }
      }

   }
}
