/*
 * Stand-in for the TB video-conference SDK's com.tb.conf.api.struct.CTBUserEx (vendor library, served by no registry):
 * a conference user's audio and video rights and state. With no conference engine nobody may send
 * or has turned on audio or video.
 */
package com.tb.conf.api.struct;

public class CTBUserEx {
    public boolean HasPermissionSendAudio() {
        return false;
    }

    public boolean HasPermissionSendVideo() {
        return false;
    }

    public boolean IsAudioEnabled() {
        return false;
    }

    public boolean IsVideoEnabled_USB() {
        return false;
    }
}
