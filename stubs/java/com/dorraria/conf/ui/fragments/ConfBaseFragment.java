/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.ui.fragments.ConfBaseFragment
 * (vendor library, served by no registry): base of the conference's data fragments. It holds the conference API,
 * the (absent) conference manager and the page being shown.
 */
package com.dorraria.conf.ui.fragments;

import android.support.v4.app.Fragment;

import com.dorraria.conf.api.ConfApi;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfBaseFragment extends Fragment implements ImageZoomView.AnnotateCallback {
    protected final Logger LOG = LoggerFactory.getLogger(getClass());
    protected ConfApi mconfApi = ConfApi.getInstance();
    /** No conference engine runs here, so there is no manager. */
    protected TBConfMgr mConfMgr;
    protected ImageZoomView mizvShareData;
    protected TBSyncInfo msyncInfo = new TBSyncInfo();
    protected int mnCurrentIndex;

    public boolean OnAntSyncInfoChanged(TBSyncInfo info) {
        msyncInfo = info;
        return false;
    }
}
