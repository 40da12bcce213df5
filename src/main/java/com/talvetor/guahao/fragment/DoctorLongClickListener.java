/*
 * Records which doctor row was long-pressed in the fragment and opens the shared action dialog.
 * Returning true consumes the long press, so no ordinary item click follows it.
 */
package com.talvetor.guahao.fragment;

import android.view.View;
import android.widget.AdapterView;

class DoctorLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyDoctorListFragment fragment;

	DoctorLongClickListener(MyDoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.mCurrentLongClickPosition = position;
		this.fragment.mDialog.show();
		return true;
	}
}
