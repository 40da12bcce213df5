/*
 * Binds doctor summaries to rows of item_dept_doctor, keeping each row's views in a
 * DeptDoctorViewHolder2 stored as the view tag. getView fills a new holder once through initViews.
 * bindDoctor then sets the text fields, the optional department and description, the count through
 * bindPatientCount, and the photo. bindScheduleStatus picks the availability badge from the
 * entity's patient count. Resources and the shared ImageLoader instance are taken from the
 * activity at construction, so both constructors must receive a live activity.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DeptDoctorAdapter2 extends BaseListAdapter<DoctorBriefEntity> implements OnClickListener {
    private ImageLoader imageLoader;
    /**
     * Set only by the three-argument constructor; with the two-argument constructor it stays null.
     */
    private Department department;
    private Resources resources;


    public DeptDoctorAdapter2(Activity activity, List<DoctorBriefEntity> doctorBriefEntities) {
        super(activity, doctorBriefEntities);
        resources = activity.getResources();
        imageLoader = ImageLoader.getInstance(activity);
    }

    public DeptDoctorAdapter2(Activity activity, List<DoctorBriefEntity> doctorBriefEntities, Department department) {
        super(activity, doctorBriefEntities);
        this.department = department;
        resources = activity.getResources();
        imageLoader = ImageLoader.getInstance(activity);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeptDoctorViewHolder2 holder = null;
        if (convertView == null) {
            holder = new DeptDoctorViewHolder2();
            convertView = inflater.inflate(R.layout.item_dept_doctor, null);
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (DeptDoctorViewHolder2) convertView.getTag();
        }
        // Items are read only when the list is non-empty; otherwise the row is returned with
        // whatever content it already had.
        if (items.size() != 0) {
            DoctorBriefEntity doctorBriefEntity = items.get(position);
            bindDoctor(doctorBriefEntity, holder);
            bindScheduleStatus(holder.infoLayout, doctorBriefEntity.getPatientCount(), holder);
        }

        return convertView;
    }


    private void initViews(View view, DeptDoctorViewHolder2 holder) {
        holder.photo = (ImageView) view.findViewById(R.id.item_dept_doctinfo_photo);
        holder.name = (TextView) view.findViewById(R.id.item_dept_doctinfo_name);
        holder.professional = (TextView) view.findViewById(R.id.item_dept_doctinfo_professional);
        holder.infoLayout = (RelativeLayout) view.findViewById(R.id.item_dept_doctor_info);
        holder.skilled = (TextView) view.findViewById(R.id.item_dept_doctinfo_skilled);
        holder.patientCount = (TextView) view.findViewById(R.id.item_dept_doctor_paitient);
        holder.hospitalName = (TextView) view.findViewById(R.id.item_hospital_name);
        holder.scheduleStatus = (TextView) view.findViewById(R.id.item_schedule_status);
    }

    private void bindDoctor(DoctorBriefEntity doctor, DeptDoctorViewHolder2 holder) {
        //set doctor name textview
        holder.name.setText(doctor.getHospital());
        // Score and level are joined by a hyphen, so 9 and 3 give "9-3"; a null from either getter
        // appears as the text null.
        holder.hospitalName.setText(doctor.getScore()+"-"+doctor.getLevel());
        // A null or empty department hides the professional view with GONE, so it takes no space
        // in the row.
        if (doctor.getDepartment() != null && !doctor.getDepartment().equals("")) {
            holder.professional.setVisibility(View.VISIBLE);
            holder.professional.setText(doctor.getDepartment());
        } else {
            holder.professional.setVisibility(View.GONE);
        }
        String desc = doctor.getAvatar();
        // The text is shown only when it is non-blank after trimming. It is wrapped in a grey font
        // tag, formatted into the doctor_list_skilled string and parsed with Html.fromHtml. A
        // blank value hides the view with INVISIBLE, which keeps its space in the layout.
        if (desc != null && desc.trim().length() > 0) {
            desc = String.format(resources.getString(R.string.doctor_list_skilled), "<font color=#666666>" + desc + "</font>");
            holder.skilled.setVisibility(View.VISIBLE);
            holder.skilled.setText(Html.fromHtml(desc));
        } else {
            holder.skilled.setVisibility(View.INVISIBLE);
        }
        bindPatientCount(holder, doctor);
        // The photo is reset to the default drawable before the loader is asked for the image at
        // the URL that elargeUrlCopy builds from getFee.
        holder.photo.setImageResource(R.drawable.doctor_photo);
        imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctor.getFee()), holder.photo);
    }

    /**
     * 显示挂号人次
     */
    private void bindPatientCount(DeptDoctorViewHolder2 holder, DoctorBriefEntity doctor) {
        // A price that is null or not an integer makes parseInt throw, and any exception from
        // parsing or formatting leaves this fallback "0" as the shown count.
        String patientCount = "0";
        try {
            patientCount = FormatUtils.formatCount(activity, Integer.parseInt(doctor.getPrice()));
        } catch (Exception ex) {

        }

        holder.patientCount.setText(patientCount);
    }

    // status 1 means the doctor still has appointments available
    private void bindScheduleStatus(View convertView, int scheduleStatus, DeptDoctorViewHolder2 viewHolderHospital) {
        // Any value other than exactly 1, including 0 or a negative count, gets the full "约满"
        // badge.
        if (scheduleStatus == 1) {
            viewHolderHospital.scheduleStatus.setText("有号");
            viewHolderHospital.scheduleStatus.setBackgroundResource(R.drawable.schedule_available);
        } else {
            viewHolderHospital.scheduleStatus.setText("约满");
            viewHolderHospital.scheduleStatus.setBackgroundResource(R.drawable.schedule_unavailable);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
