/*
 * Stand-in for the TB video-conference SDK's event com.tb.base.enumeration.eventbus
 * .EBConnectChangeState (vendor library, served by no registry): the network changed to state 1 (mobile only),
 * 2 (none) or 3 (wifi).
 */
package com.tb.base.enumeration.eventbus;

public class EBConnectChangeState {
    public final int state;

    public EBConnectChangeState(int state) {
        this.state = state;
    }
}
