/*
 * Feeds a list of strings into PopupListAdapter, which gets the count and each row's text, color
 * and background type through the overridden hooks.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

class MapNavigationAdapter extends PopupListAdapter {

    final HospitalMapNavigationFragment fragment;
    private Context context3;
    private ArrayList<String> items;

    public MapNavigationAdapter(HospitalMapNavigationFragment hospitalMapNavigationFragment, Context context,
                                ArrayList items) {
        super(context, true);
        this.fragment = hospitalMapNavigationFragment;
        context3 = context;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemText both return the same string at the given position.
        return items.get(position);
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected String getItemText(int position) {
        return items.get(position);
    }

    @Override
    protected int getItemTextColor(int position) {
        // The color resource is looked up on every call rather than cached.
        return context3.getResources().getColor(R.color.white);
    }

    @Override
    protected int getItemBackgroundType(int position) {
        // Every row reports the same background type.
        return 3;
    }
}
