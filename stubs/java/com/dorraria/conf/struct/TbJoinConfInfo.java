/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.struct.TbJoinConfInfo (vendor
 * library, served by no registry): what a client needs to join one meeting.
 */
package com.dorraria.conf.struct;

public class TbJoinConfInfo {
    public String serverIp;
    public String serverPort;
    public String siteId;
    public String siteName;
    public String meetingId;
    public String meetingKey;
    public String meetingPassord;
    public String userSequenceId;
    public String cmdLineJson;
    public String userDisplayName;
    public String userName;
    public String regId;
}
