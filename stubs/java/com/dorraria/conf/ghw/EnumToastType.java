/*
 * Stand-in for the TB video-conference SDK's com.dorraria.conf.ghw.EnumToastType (vendor library,
 * served by no registry): the kind of a conference toast. The stand-in conference shows none.
 */
package com.dorraria.conf.ghw;

public enum EnumToastType {
}
