/*
 * Feeds a list of strings to the PopupListAdapter base. A row's item and its text are the same
 * string at that position, and the row count is the list size.
 */
package com.talvetor.guahao;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;

import java.util.ArrayList;

class StringListAdapter extends PopupListAdapter {
    final DiseaseSituationDetailActivity activity;

    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(DiseaseSituationDetailActivity activity, Context context,
                             ArrayList items) {

        super(context, true);
        this.activity = activity;
        this.context = context;
        // The list is kept by reference, so later changes to the caller's list show up in the
        // popup.
        this.items = items;
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override protected int getDataCount() {
        return items.size();
    }

    @Override protected String getItemText(int position) {
        return items.get(position);
    }
}
