/*
 * Stand-in for the TB video-conference SDK's event com.tb.base.enumeration.eventbus.ghw
 * .EBGHWDsPicDotContainer (vendor library, served by no registry): show or hide the page-dot popup.
 */
package com.tb.base.enumeration.eventbus.ghw;

public class EBGHWDsPicDotContainer {
    public final boolean show;

    public EBGHWDsPicDotContainer(boolean show) {
        this.show = show;
    }
}
