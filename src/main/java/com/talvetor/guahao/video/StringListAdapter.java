/*
 * Adapts a list of strings to the popup list base adapter, using each string both as the item and
 * as its displayed text. The list is held by reference, so later changes to it show up in the
 * count and the items.
 */
package com.talvetor.guahao.video;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;

import java.util.ArrayList;

class StringListAdapter extends PopupListAdapter {

    private Context context;
    private ArrayList<String> items;
    final VideoOrderDetailActivity activity;

    public StringListAdapter(VideoOrderDetailActivity activity, Context context, ArrayList<String> items) {
        super(context, true);
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // Positions are not range-checked here, so an index outside 0 to size-1 throws from
        // ArrayList.get.
        return this.items.get(position);
    }

    @Override
    protected int getDataCount() {
        return this.items.size();
    }

    @Override
    protected String getItemText(int position) {
        return this.items.get(position);
    }
}
