package com.talvetor.guahao.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one case entry row's views for reuse: the group title, the clinic date, the people and
 * places of the visit, and the two action buttons.
 */
class DiseaseSituationViewHolder {
	final DiseaseSituationAdapter adapter;

	RelativeLayout divTopRl;
	RelativeLayout titleRl;
	RelativeLayout divBottomRl;
	TextView date;
	TextView week;
	TextView pmam;
	TextView patientName;
	TextView doctorName;
	TextView academicTitle;
	TextView techicalTitle;
	TextView hospDeptName;
	TextView hospitalName;
	TextView btn1;
	TextView btn2;
	RelativeLayout rl;
	TextView titleTv;

	DiseaseSituationViewHolder(DiseaseSituationAdapter adapter) {
		this.adapter = adapter;
	}
}
