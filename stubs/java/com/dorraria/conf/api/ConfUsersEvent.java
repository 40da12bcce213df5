/*
 * Stand-in for the TB video-conference SDK's user list of a conference (vendor library, served by no registry).
 */
package com.dorraria.conf.api;

import com.tb.conf.api.struct.CTBUserEx;

public class ConfUsersEvent {
    private final CTBUserEx self = new CTBUserEx();

    public CTBUserEx getSelfUserInfo() {
        return self;
    }
}
