/*
 * Renders each floor row through SimpleAdapter's normal binding, then shows or hides a marker
 * image by whether the floor entry in the owning fragment's details list has a description.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;
import java.util.Map;

class HospitalFloorsAdapter extends SimpleAdapter {

	final HospitalFloorsFragment fragment;

	HospitalFloorsAdapter(HospitalFloorsFragment f, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		fragment = f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		View iv = v.findViewById(R.id.imageView1);
		String desc = fragment.details.get(position).getDescription();
		// Both visibility states are set because a recycled convertView keeps its last row's
		// state; row position must match the same index in fragment.details.
		if (desc != null && desc.length() > 0) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
		return v;
	}

}
