/*
 * Stand-in for the TB video-conference SDK's page adapter ConfDataDocsViewerActivity.ImageAdapter (vendor library, served by no registry).
 * Nothing is shared without a conference engine, so it has no pages.
 */
package com.dorraria.conf.ui.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ConfDataDocsViewerActivity$ImageAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
