/*
 * Caches the six child views of a WeiYiMessage row so WeiYiMessageAdapter can rebind a recycled
 * row without repeating the lookups.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WeiYiViewHolder {
	final WeiYiMessageAdapter adapter;
	
	WeiYiViewHolder(WeiYiMessageAdapter adapter) {
		this.adapter = adapter;
	}
	
    TextView titleView;
    TextView contentView;
    TextView timeView;
    TextView actionView;
    ImageView imageView;
    LinearLayout parentLayout;
}
