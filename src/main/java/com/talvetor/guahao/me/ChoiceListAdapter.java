/*
 * Backs the profile's choice popup with a plain string array, where each row's item and its
 * displayed text are the same string.
 */
package com.talvetor.guahao.me;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;

class ChoiceListAdapter extends PopupListAdapter {

    final MyProfileActivity activity;
    private String[] items;

    public ChoiceListAdapter(MyProfileActivity activity, Context context, String[] items) {
        super(context, false);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {

        return items[position];
    }

    @Override
    protected int getDataCount() {
        // The row count is the array length. A null array throws here, and an empty one gives an
        // empty list.
        return items.length;
    }

    @Override
    protected String getItemText(int position) {
        return items[position];
    }

}
