package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab an empty, zero-sized view, because the real page is a fragment that
 * NavigationTabManager places in its own container.
 */
class EmptyTabContentFactory implements TabHost.TabContentFactory {

    private final Context context;

    EmptyTabContentFactory(Context context) {
        this.context = context;
    }

    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
