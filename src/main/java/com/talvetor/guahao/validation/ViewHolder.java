/*
 * Keeps a popup row's TextView in the row's tag so PopupListAdapter can reuse rows without another
 * lookup.
 */
package com.talvetor.guahao.validation;

import android.widget.TextView;

public class ViewHolder {

	final PopupListAdapter adapter;
	public ViewHolder(PopupListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView textView;
}
