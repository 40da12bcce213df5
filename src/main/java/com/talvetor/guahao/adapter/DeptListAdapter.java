/*
 * Shows departments as single-selection list rows, highlighting the row at selectedPosition with a
 * white background and visible check icon while every other row turns transparent with the icon
 * hidden. setSelectedPosition updates the choice and redraws the list, and getSelectedPosition and
 * getSelectedDeptName report it back.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.DeptEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DeptListAdapter extends BaseListAdapter<DeptEntity> {
    private Activity hostActivity;
    /**
     * Defaults to 0, so the first department counts as chosen until a caller sets another.
     */
    private int selectedPosition = 0;

    public DeptListAdapter(Activity activity, List<DeptEntity> items) {
        super(activity, items);

        this.hostActivity = activity;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeptEntity item = items.get(position);

        DeptViewHolder vh;

        if (convertView == null) {
            vh = new DeptViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_general_dept_item, null);
            vh.nameView = (TextView) convertView.findViewById(R.id.dept_item_name);
            vh.selectIcon = (ImageView) convertView.findViewById(R.id.dept_item_select_icon);
            convertView.setTag(vh);
        } else {
            vh = (DeptViewHolder) convertView.getTag();
        }

        vh.nameView.setText(item.getDeptName());
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            vh.selectIcon.setImageResource(R.drawable.dept_item_select_icon);
            vh.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // The reset is needed because list rows are recycled; skipping it would leave a stale
            // white highlight and icon on a reused row.
            convertView.setBackgroundResource(R.color.transparent);
            vh.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    /**
     * Returns "" when the list is empty; otherwise reads the department at selectedPosition, which
     * must be a valid index.
     */
    public String getSelectedDeptName() {
        return items.size() == 0 ? "" : items.get(selectedPosition).getDeptName();
    }
}
