/*
 * Stand-in for the TB video-conference SDK's com.tb.base.enumeration.EnumConfType (vendor library,
 * served by no registry): the kind of conference client.
 */
package com.tb.base.enumeration;

public enum EnumConfType {
    CONF_STD, CONF_YL, CONF_GHW
}
