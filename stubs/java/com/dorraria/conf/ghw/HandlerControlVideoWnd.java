/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.ghw.HandlerControlVideoWnd
 * (vendor library, served by no registry): message 0 hides the conference toolbar.
 */
package com.dorraria.conf.ghw;

import android.os.Handler;
import android.os.Message;

class HandlerControlVideoWnd implements Handler.Callback {
    private final GHWConfToolbar toolbar;

    HandlerControlVideoWnd(GHWConfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            toolbar.dismiss();
            return true;
        }
        return false;
    }
}
