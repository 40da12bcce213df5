/*
 * Supplies the fragment's one-row popup menu, which holds the unfollow label, to PopupListAdapter,
 * which queries it per row for text, color and background. Each row uses the gray text color from
 * the fragment's resources and background type 1.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;

import com.talvetor.guahao.validation.PopupListAdapter;
import com.talvetor.plat.changzhou.R;

class HospitalMenuAdapter extends PopupListAdapter {
    final HospitalHomeFragment fragment;
    private String[] menuItems;

    public HospitalMenuAdapter(final HospitalHomeFragment fragment, final Context context, final boolean hasCancel) {
        super(context, true);
        menuItems = new String[]{"取消关注"};
        this.fragment = fragment;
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
            // Resources come from the fragment, so the fragment must be attached to an activity
            // when rows are drawn, or getResources throws IllegalStateException.
            return fragment.getResources().getColor(R.color.text_color_gray);
    }

    @Override
    protected int getItemBackgroundType(final int position) {
            return 1;
    }
}
