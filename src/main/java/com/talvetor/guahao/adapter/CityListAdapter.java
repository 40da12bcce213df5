/*
 * Shows cities as single-selection list rows: the row at selectedPosition gets a white background
 * and a visible check icon, and every other row gets a transparent background with the icon
 * hidden. Callers change the choice through setSelectedPosition, which redraws the list, and read
 * it back with getSelectedPosition or getSelectedCityName.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<CityEntity> {

    private Activity hostActivity;
    /**
     * Starts at 0, so the first city counts as selected until a caller changes it.
     */
    private int selectedPosition = 0;

    public CityListAdapter(Activity activity, List<CityEntity> items) {
        super(activity, items);

        this.hostActivity = activity;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityEntity item = items.get(position);

        CityViewHolder vh;

        if (convertView == null) {
            vh = new CityViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_general_dept_item, null);
            vh.nameView = (TextView) convertView.findViewById(R.id.dept_item_name);
            vh.selectIcon = (ImageView) convertView.findViewById(R.id.dept_item_select_icon);
            convertView.setTag(vh);
        } else {
            vh = (CityViewHolder) convertView.getTag();
        }

        vh.nameView.setText(item.getAreaName());
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            vh.selectIcon.setImageResource(R.drawable.area_item_select_icon);
            vh.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches must set background and icon because rows are recycled; e.g. with
            // selection 2, a view reused for row 0 would otherwise stay white.
            convertView.setBackgroundResource(R.color.transparent);
            vh.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns "" for an empty list; otherwise selectedPosition must be a valid index or get
     * throws.
     */
    public String getSelectedCityName() {
        return items.size() == 0 ? "" : items.get(selectedPosition).getAreaName();
    }
}
