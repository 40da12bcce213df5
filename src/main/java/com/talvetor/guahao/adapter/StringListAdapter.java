/*
 * Shows each string of the list in the list_item text view of gh_common_list_item, reusing rows
 * through a StringListViewHolder kept in the view tag.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * 简单的字符串列表适配器
 */
public class StringListAdapter extends BaseListAdapter<String> {

	public StringListAdapter(Activity activity, List<String> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the row is prepared, so a position out of range throws before any inflation.
		String string = items.get(position);
		StringListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gh_common_list_item, null);
			holder = new StringListViewHolder(this);
			holder.textView = (TextView) convertView
					.findViewById(R.id.list_item);
			convertView.setTag(holder);
		} else {
			holder = (StringListViewHolder) convertView.getTag();
		}

		holder.textView.setText(string);
		return convertView;
	}

}
