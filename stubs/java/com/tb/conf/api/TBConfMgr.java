/*
 * Stand-in for the TB video-conference SDK's conference manager (vendor library, served by no registry). There
 * is no conference engine: no documents are shared, and media requests change nothing.
 */
package com.tb.conf.api;

import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;

import java.util.ArrayList;

public class TBConfMgr {
    private final TBSyncInfo mySyncInfo = new TBSyncInfo();

    public ArrayList<CAntThumbnail> AntGetDocList() {
        return new ArrayList<CAntThumbnail>();
    }

    public int AntGetDocCount() {
        return 0;
    }

    public int AntGetCurShowPageIndex() {
        return 0;
    }

    public TBSyncInfo AntGetMySyncInfo() {
        return mySyncInfo;
    }

    public void AntSetCurShow(byte moduleType, int docId, int pageId, byte flag) {
        mySyncInfo.nModuleType = moduleType;
        mySyncInfo.nDocId = docId;
        mySyncInfo.nPageId = pageId;
    }

    public void MediaStopVideo(int channel) {
    }

    public void MediaForceEnabledVideo(int channel) {
    }
}
