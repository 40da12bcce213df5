/*
 * Stand-in for Emil Sjolander's StickyListHeadersListView (its old com.emilsjolander package is
 * served by no registry; the newer se.emilsjolander:stickylistheaders is an AAR). The app only
 * inflates it and listens to item clicks, so a plain ListView does the work; headers do not stick.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
