/*
 * Binds a list of HospitalModules to item views that show an icon, a title, a description and an
 * indicator for modules that are not enabled. Icons come from a typed array resource indexed by
 * row position, so module order must match that array's order. Rows are recycled through a
 * HospitalModulesViewHolder stored in each view's tag.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class HospitalModulesAdapter extends BaseAdapter {
	
	private ArrayList<HospitalModules> modules;
	
	private LayoutInflater inflater;

	/**
	 * Obtained once in the constructor and indexed by adapter position when a row is bound.
	 */
	private TypedArray icons;
	
	public HospitalModulesAdapter(Context context,
			ArrayList<HospitalModules> modules) {
		super();
		this.modules = modules;
		this.inflater = LayoutInflater.from(context);
		icons = context.getResources()
				.obtainTypedArray(R.array.hospital_modules_icon);
	}

	@Override
	public int getCount() {
		return modules.size();
	}

	@Override
	public Object getItem(int position) {
		return modules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HospitalModulesViewHolder holder;
		// Only a newly inflated view gets the child lookups. A recycled view reuses the holder set
		// in its tag, which saves the findViewById calls.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_hospital_modules, null);
			holder = new HospitalModulesViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.hospital_modules_icon);
			holder.title = (TextView) convertView.findViewById(R.id.hospital_modules_title);
			holder.description = (TextView) convertView.findViewById(R.id.hospital_modules_description);
			holder.unopenIcon = (ImageView) convertView.findViewById(R.id.hospital_modules_unopen);
			convertView.setTag(holder);
		}else{
			holder = (HospitalModulesViewHolder) convertView.getTag();
		}
		HospitalModules item = modules.get(position);
		// The icon is picked by position, not by module, so position 2 shows the third drawable in
		// hospital_modules_icon whatever module sits there.
		holder.icon.setImageDrawable(icons.getDrawable(position));
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		// Both branches set visibility, which matters for recycled rows: a view last used for a
		// disabled module would otherwise keep its indicator shown.
		if(item.isEnabled()){
			holder.unopenIcon.setVisibility(View.GONE);
		}else{
			holder.unopenIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
