/*
 * Stand-in for the TB video-conference SDK's com.tb.base.ui.control.ProgressView (vendor library, served by no registry):
 * the conference time bar, here a horizontal ProgressBar.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
