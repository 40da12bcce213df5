/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.ghw.EnumEventType (vendor library,
 * served by no registry): which conference toolbar button asked the host for its own screen.
 */
package com.dorraria.conf.ghw;

public enum EnumEventType {
    btn_menuScan
}
