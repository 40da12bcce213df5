/*
 * Renders each city entity as a one-line row showing its area name, reusing recycled rows through
 * a CityNameViewHolder kept in the view tag.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CityNameAdapter extends BaseListAdapter<CityEntity> {

    public CityNameAdapter(Activity activity, List<CityEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityNameViewHolder vh = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gh_city_list_item, null);

            vh = new CityNameViewHolder(this);
            // The row layout must contain a view with the platform id android.R.id.text1, which is
            // cast here to TextView.
            vh.textView = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(vh);
        } else {
            vh = (CityNameViewHolder) convertView.getTag();
        }

        vh.textView.setText(items.get(position).getAreaName());

        return convertView;
    }
}
