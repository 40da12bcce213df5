/*
 * Holds the views of one doctor row, found once by DeptDoctorAdapter2.initViews and kept as the
 * row's tag for reuse.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeptDoctorViewHolder2 {
    ImageView photo; // 头像
    TextView name; // 名称
    TextView professional; // 职称
    TextView skilled; // 擅长
    RelativeLayout infoLayout; // 信息部分
    TextView patientCount;
    public TextView hospitalName;
    public TextView scheduleStatus;
}
