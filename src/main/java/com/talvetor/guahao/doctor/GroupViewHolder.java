/*
 * Caches a department row's title and arrow so DoctorScheduleAdapter can reuse them.
 */
package com.talvetor.guahao.doctor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 医生日程,Group的ViewHolder
 */
class GroupViewHolder {

    TextView title;
    ImageView arrow;

}
