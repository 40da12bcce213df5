/*
 * Shows each department as one row holding only its name, using the same gh_detail_dept_item
 * layout and the same tag-based reuse of the inner text view as the city list.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DepartmentAdapter extends BaseListAdapter<Department> {
	
	private Activity activity8;

	public DepartmentAdapter(Activity activity, List<Department> departments) {
		super(activity, departments);
		activity8 = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Department department = items.get(position);
		TextView tv = null;
		
		// A row is inflated only when no recycled view is supplied; otherwise the text view cached
		// in the tag is rebound with the new name.
		if (convertView == null) {
			tv = new TextView(activity8);
			convertView = inflater.inflate(R.layout.gh_detail_dept_item, null);
			tv = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		
		tv.setText(department.getName());
		return convertView;
	}

}
