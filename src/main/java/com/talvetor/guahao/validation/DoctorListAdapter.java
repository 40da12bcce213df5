/*
 * Adapts a list of VideoApplyInfo into pop_item rows. Each row takes its text from getTitle, its
 * background drawable resource id from getTotal and its text colour from getCount, through three
 * overridable hooks.
 */
package com.talvetor.guahao.validation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.doctor.VideoApplyInfo;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	private List<VideoApplyInfo> doctors;
	private Context context;

	public DoctorListAdapter(Context context, List<VideoApplyInfo> doctorList) {
		this(context);
		this.doctors = doctorList;
	}

	/**
	 * Leaves doctors null; getCount and the row methods need a list before the adapter is used.
	 */
	public DoctorListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;

		// The TextView is cached as the view's tag; the container is still looked up on every
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_item, null);
			textView = (TextView) convertView.findViewById(R.id.textView);

			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		View container = convertView.findViewById(R.id.itemContainer);

		container.setBackgroundDrawable(getDoctorIcon(position));
		textView.setTextColor(getDoctorTextColor(position));
		textView.setText(getDoctorName(position));
		return convertView;
	}

	protected String getDoctorName(int position) {
		return doctors.get(position).getTitle();
	}

	protected Drawable getDoctorIcon(int position) {

		// Must be a valid drawable resource id, or getDrawable throws Resources.NotFoundException.
		int resId = doctors.get(position).getTotal();
		return context.getResources().getDrawable(resId);
	}

	protected int getDoctorTextColor(int position) {
		// Used directly as an ARGB colour int, not as a colour resource id.
		return doctors.get(position).getCount();

	}

}
