/*
 * Caches the child views of one chat row. ConsultingListAdapter.getView looks them up once per
 * inflated row and then reuses them through the view tag.
 */
package com.talvetor.guahao.consult.expert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.push.chat.ChatItemView;

class ConsultViewHolder {

	ConsultViewHolder(ConsultingListAdapter adapter) {
		this.adapter = adapter;
	}
	final ConsultingListAdapter adapter;

	TextView timeView;
	ChatItemView chatView;
	ImageView photoView;
	public TextView messageTip;
	public View photoLayout;
	public View doctorTip;
	View changeQuankeTip;
	View changeQuankeDetailButton;
}
