/*
 * Supplies the one-row popup menu for the hospital homepage, whose single item is the unfollow
 * label. PopupListAdapter asks it per row for count, text, text color and background type; every
 * row gets white text from the activity's resources and background type 2.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;
import com.talvetor.plat.changzhou.R;

class HospitalCancelMenuAdapter extends PopupListAdapter {
    final HospitalHomepageActivity activity;
    private String[] menuItems;

    public HospitalCancelMenuAdapter(final HospitalHomepageActivity activity, final Context context, final boolean hasCancel) {
        super(context, true);
        // The array has exactly one entry, so getDataCount returns 1 and only position 0 is valid
        // for the index lookups.
        menuItems = new String[]{"取消关注"};
        this.activity = activity;
    }

    @Override
    public Object getItem(final int position) {
        return menuItems[position];
    }

    @Override
    protected int getDataCount() {
        return menuItems.length;
    }

    @Override
    protected String getItemText(final int position) {
            return menuItems[position];
    }

    @Override
    protected int getItemTextColor(final int position) {
            return activity.getResources().getColor(R.color.white);
    }

    @Override
    protected int getItemBackgroundType(final int position) {
            return 2;
    }
}
