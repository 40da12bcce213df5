/*
 * Supplies a popup menu for ConsultFragment with a single "删除" entry, drawn in white text from the
 * fragment's resources with background type 2. The cancelable argument is not passed on; the base
 * class always receives true.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;
import com.talvetor.plat.changzhou.R;

class ConsultDeleteMenuAdapter extends PopupListAdapter {
    final ConsultFragment fragment;
    /**
     * There is one entry, so 0 is the only valid position for the getters below.
     * ConsultItemClickListener treats position 0 as delete.
     */
    private String[] items = {"删除"};

    public ConsultDeleteMenuAdapter(ConsultFragment f, Context context, boolean cancelable) {
        super(context, true);
        fragment = f;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    protected int getDataCount() {
        return items.length;
    }

    @Override
    protected String getItemText(int position) {
        return items[position];
    }

    @Override
    protected int getItemTextColor(int position) {
        return fragment.getResources().getColor(R.color.white);
    }

    @Override
    protected int getItemBackgroundType(int position) {
        return 2;
    }
}
