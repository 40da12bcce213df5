package com.talvetor.guahao.util;

import android.view.View;

/**
 * Visibility helpers that tolerate a null view.
 */
public class ViewUtil {

    /**
     * Shows the view when visible is true, otherwise removes it from the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        setGone(view, !visible);
    }

    /**
     * Removes the view from the layout (GONE) when gone is true, otherwise shows it.
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }
}
