/*
 * Caches the four text views of one schedule child row so DoctorScheduleAdapter can reuse them.
 */
package com.talvetor.guahao.doctor;

import android.widget.TextView;

/**
 * 医生日程,Child的ViewHolder
 */
class ChildViewHolder {

    public TextView statusText;
    public TextView time;
    public TextView clinicType;
    public TextView price;

}
