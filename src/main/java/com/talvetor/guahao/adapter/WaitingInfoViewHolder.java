/*
 * Caches the six text views of a waiting-info row so WaitingInfoAdapter can refill recycled rows
 * without repeated lookups.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class WaitingInfoViewHolder {
    final WaitingInfoAdapter adapter;

    WaitingInfoViewHolder(WaitingInfoAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
    TextView stateView;
    TextView currentSeqView;
    TextView mySeqView;
    TextView waitingNumView;
    TextView roomAddrView;
}
