/*
 * Stand-in for the TB video-conference SDK's com.tb.base.utils.DisplayUtil (vendor library, served by no registry).
 */
package com.tb.base.utils;

import android.content.Context;

public class DisplayUtil {
    /** dp to pixels, rounded: 100 dp at density 3 gives 300 px. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
