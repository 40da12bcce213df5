/*
 * Stand-in for the TB video-conference SDK's conference API object (vendor library, served by no registry): the
 * one conference's settings (a standard conference) and users.
 */
package com.dorraria.conf.api;

import com.tb.base.enumeration.EnumConfType;

public class ConfApi {
    private static ConfApi instance;

    private final ConfConfigEvent configEvent = new ConfConfigEvent();
    private final ConfUsersEvent usersEvent = new ConfUsersEvent();

    public static synchronized ConfApi getInstance() {
        if (instance == null) {
            instance = new ConfApi();
            instance.configEvent.setConfType(EnumConfType.CONF_STD);
        }
        return instance;
    }

    public ConfConfigEvent getConfConfigEvent() {
        return configEvent;
    }

    public ConfUsersEvent getConfUsersEvent() {
        return usersEvent;
    }
}
