/*
 * Holds the view references of one publication row, so DoctorPublishAdapter looks them up once at
 * inflation and reuses them through the row's tag.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PublishViewHolder{
	public View itemTime;
	public TextView monthText;
	public TextView dayText;
	public TextView contentText;
	public TextView titleText;
	public TextView descriptionText;
	public LinearLayout titleContentLayout;
	public GridView imageGrid;
	
	final DoctorPublishAdapter adapter;
	
	PublishViewHolder(DoctorPublishAdapter adapter) {
		this.adapter = adapter;
	}
}
