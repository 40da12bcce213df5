/*
 * Caches one conversation row's views; ConsultMessageAdapter.bindViews fills it, and it is kept in
 * the row's tag.
 */
package com.talvetor.guahao.consult;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultMessageViewHolder {
	public TextView name;
	public ImageView photo;
	public TextView content;
	public ImageView doctorFlag;
	public ImageView readFlag;
}
