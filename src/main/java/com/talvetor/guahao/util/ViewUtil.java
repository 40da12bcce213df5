package com.talvetor.guahao.util;

import android.view.View;

/**
 * Visibility helpers that tolerate a null view.
 */
public class ViewUtil {

    /**
     * The same as setGone, under the name the order detail, web page and list screens call: true
     * removes the view from the layout (GONE), false shows it.
     */
    public static void setVisible(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void showView(View view) {
        setGone(view, false);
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
