/*
 * Binds help items to one-line rows showing each item's title. Rows are inflated once and their
 * text view is cached in a HelpViewHolder through the view tag, so recycled rows only need new
 * text.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class HelpListAdapter extends BaseListAdapter<HelpItem> {

    public HelpListAdapter(Activity activity, List<HelpItem> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpItem item = items.get(position);

        HelpViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gh_help_item, null);

            vh = new HelpViewHolder(this);
            vh.textView = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(vh);
        } else {
            vh = (HelpViewHolder) convertView.getTag();
        }

        // Runs for fresh and recycled rows alike, so a reused view never keeps an old title.
        vh.textView.setText(item.getTitle());

        return convertView;
    }
}
