package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one doctor row, filled once by bindViews and reused on recycle.
 */
class DeptDoctorViewHolder {
	ImageView photoView;
	TextView nameView;
	TextView professionalView;
	TextView hospitalView;
	TextView patientCountView;
	TextView statusView;
	TextView skilledView;
}
