/*
 * Shows department search results as two-line rows, with the department name on the first line and
 * its count on the second, and caches both text views in a SearchDeptViewHolder attached to the
 * row.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class SearchDeptAdapter extends BaseListAdapter<SearchDoctDeptResEntity> {

    public SearchDeptAdapter(Activity activity, List<SearchDoctDeptResEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDoctDeptResEntity item = items.get(position);

        SearchDeptViewHolder vh = null;
        if (convertView == null) {
            vh = new SearchDeptViewHolder(this);
            convertView = inflater.inflate(R.layout.gh_search_dept_item, null);
            vh.nameView = (TextView) convertView.findViewById(android.R.id.text1);
            vh.countView = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(vh);
        } else {
            vh = (SearchDeptViewHolder) convertView.getTag();
        }

        vh.nameView.setText(item.getDeptName());
        // String.valueOf turns the count into text first; if the count is an int, passing it
        // straight to setText would be read as a string resource id.
        vh.countView.setText(String.valueOf(item.getCount()));

        return convertView;
    }
}
