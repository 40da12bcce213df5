/*
 * Caches the four child views of one module row so HospitalModulesAdapter can rebind a recycled
 * view without looking them up again.
 */
package com.talvetor.guahao.hospital;

import android.widget.ImageView;
import android.widget.TextView;

class HospitalModulesViewHolder {
	ImageView icon;
	TextView title;
	TextView description;
	ImageView unopenIcon;
	final HospitalModulesAdapter adapter;
	
	HospitalModulesViewHolder(final HospitalModulesAdapter adapter) {
		this.adapter = adapter;
	}
}
