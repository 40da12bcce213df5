/*
 * Stand-in for the TB video-conference SDK's split-screen state (vendor library, served by no registry): whether
 * conference data is on screen (non-zero) and with which visibility.
 */
package com.dorraria.conf.api;

public class ConfSplitScreenEvent {
    private int conferenceData;

    public int hasConferenceData() {
        return conferenceData;
    }

    public void modifyConferenceData(int hasData, int visibility) {
        conferenceData = hasData;
    }
}
