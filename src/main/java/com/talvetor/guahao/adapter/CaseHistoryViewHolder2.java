/*
 * Caches a case-history row's name text and red-dot image so recycled rows skip view lookups.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CaseHistoryViewHolder2 {

	final CaseHistoryAdapter adapter;

	CaseHistoryViewHolder2(CaseHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	ImageView redDotView;

}
