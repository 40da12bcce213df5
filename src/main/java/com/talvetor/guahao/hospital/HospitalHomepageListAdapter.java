/*
 * Shows the hospital's tag strings as one text row each, reading them from the activity's entity
 * on every call. Count, item and view all index into entity.getTags(), so the tags must be set
 * before the list is shown and must not change while it is.
 */
package com.talvetor.guahao.hospital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

class HospitalHomepageListAdapter extends BaseAdapter {
    final HospitalHomepageActivity activity;

    HospitalHomepageListAdapter(final HospitalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(final int i, final View convertView, final ViewGroup parent) {
        // Each call inflates a new row rather than recycling convertView; the row's text is the
        // tag at index i.
        final View v = LayoutInflater.from(activity).inflate(R.layout.hospitalhomepage_listitem, null);
        ((TextView)v.findViewById(R.id.hospitalhomepage_listitem_textview)).setText((CharSequence)activity.entity.getTags().get(i));
        return v;
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public Object getItem(final int i) {
        return activity.entity.getTags().get(i);
    }

    @Override
    public int getCount() {
        return activity.entity.getTags().size();
    }
}
