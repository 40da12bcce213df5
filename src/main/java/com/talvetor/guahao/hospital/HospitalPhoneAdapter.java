/*
 * Supplies the hospital homepage's phone strings to a popup list. PopupListAdapter asks it per row
 * for text, white text color and background type 3. The list passed in is held, not copied, so
 * every count and text lookup reads it as it currently stands.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

class HospitalPhoneAdapter extends PopupListAdapter {
    final HospitalHomepageActivity activity;
    private Context context;
    private ArrayList<String> phones;


    public HospitalPhoneAdapter(final HospitalHomepageActivity activity, final Context context, final ArrayList arraylist) {
        super(context, true);
        this.activity = activity;
        this.context = context;
        // The raw list is assigned unchecked, so every element must be a String or getItemText
        // throws ClassCastException.
        phones = arraylist;
    }

    @Override
    public Object getItem(final int index) {
        return phones.get(index);
    }

    @Override
    protected int getDataCount() {
        return phones.size();
    }

    @Override
    protected String getItemText(final int index) {
        return phones.get(index);
    }

    @Override
    protected int getItemTextColor(final int index) {
        return context.getResources().getColor(R.color.white);
    }

    @Override
    protected int getItemBackgroundType(final int index) {
        return 3;
    }
}
