/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.export.UserInfo (vendor library,
 * served by no registry): one participant of a meeting.
 */
package com.dorraria.conf.export;

public class UserInfo {
    public String szRegUsername;
    private boolean host;
    private boolean bystander;

    public boolean IsHost() {
        return host;
    }

    public boolean IsBystander() {
        return bystander;
    }
}
