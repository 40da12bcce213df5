/*
 * Caches the name view of one doctor contact row along with the adapter that created it.
 */
package com.talvetor.guahao.me.contact;

import android.widget.TextView;

final class DoctorContactViewHolder {
	final DoctorContactAdapter adapter;

	DoctorContactViewHolder(DoctorContactAdapter adapter) {
		this.adapter = adapter;
	}

    public TextView nameView;
}
