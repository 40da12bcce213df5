/*
 * Drives an expandable list of a doctor's schedule. Each group is a department, and its children
 * are the shifts stored in the fragment's mScheduleMap under that department id. Group rows show
 * "department-hospital" with an arrow that follows the expanded state. Child rows show the date,
 * weekday and start time, the location, the price and a status label styled by whether the shift
 * is AVAILABLE. Shifts are read from the fragment's map on every call and never copied.
 */
package com.talvetor.guahao.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生日程DataAdapter
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class DoctorScheduleAdapter extends BaseExpandableListAdapter {

    // Groups in display order; getDept and getGroup index this list directly.
    ArrayList<HospDeptEntity> depts;

    public DoctorScheduleAdapter(DoctorScheduleFragment doctorScheduleFragment, ArrayList data) {
        fragment = doctorScheduleFragment;
        depts = data;
    }

    @Override
    public int getGroupCount() {
        return depts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A department with no entry in the map reports zero children instead of failing.
        List schedules = (List) fragment.mScheduleMap.get(depts.get(groupPosition).getDepartmentId());
        return schedules == null ? 0 : schedules.size();
    }

    public HospDeptEntity getDept(int groupPosition) {
        return depts.get(groupPosition);
    }

    public ShiftTable getShift(int groupPosition, int childPosition) {
        // There is no null check here: a department missing from the map throws. Callers must keep
        // within the counts given by getChildrenCount.
        return fragment.mScheduleMap.get(depts.get(groupPosition).getDepartmentId())
                .get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getShift(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDept(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group ids follow the order of depts, and child ids restart at 0
        // in each group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        HospDeptEntity dept = getDept(groupPosition);
        View view;
        GroupViewHolder holder;

        // The first use inflates the row and caches its views in a GroupViewHolder tag. Recycled
        // rows take the holder back from that tag.
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.doctor_schedule_item_department, null);

            holder = new GroupViewHolder();
            holder.title = (TextView) view.findViewById(R.id.text);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.title.setText(dept.getDepartmentName() + '-' + dept.getHospitalName());
        // Selected state and arrow are set in both branches because a recycled row may still carry
        // another group's state.
        if(isExpanded){
            holder.title.setSelected(true); 
            holder.arrow.setImageResource(R.drawable.expand_arrow_up);
        }else{
            holder.title.setSelected(false); 
            holder.arrow.setImageResource(R.drawable.expand_arrow_down);
        }
        
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ShiftTable shift = getShift(groupPosition, childPosition);
        View view;
        ChildViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gh_doct_schedule_item,
                    null);

            holder = new ChildViewHolder();
            holder.time = (TextView) view.findViewById(R.id.doct_schedule_time);
            holder.clinicType = (TextView) view.findViewById(R.id.doct_schedule_clinic_type);
            holder.price = (TextView) view.findViewById(R.id.doct_schedule_price);
            holder.statusText = (TextView) view.findViewById(R.id.textStatus);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The text is the formatted date, a space, the weekday, then the start time appended
        // directly after the weekday.
        StringBuilder builder = new StringBuilder();
        builder.append(FormatUtils.formatDate(shift.getShiftDate()));
        builder.append(" ").append(FormatUtils.getWeekdayOf(shift.getShiftDate()));
        builder.append(shift.getStartTime());

        holder.time.setText(builder.toString());

        holder.clinicType.setText(shift.getLocation());
        StringBuilder builder2 = new StringBuilder();
        // A quota of zero or less leaves the price blank instead of showing 0元.
        if (shift.getQuota() > 0) {
            builder2.append(FormatUtils.formatMoney(shift.getQuota()));
            builder2.append("元");
        }
        // The text is set even when empty so a recycled row's old price is cleared.
        holder.price.setText(builder2.toString());

        ShiftTable.Status status = shift.getStatus();
        holder.statusText.setText(status.getLabel());
        applyStatusStyle(holder, status);
        return view;
    }

    private void applyStatusStyle(ChildViewHolder holder, ShiftTable.Status status) {

        // Only AVAILABLE gets the available background and the highlighted time color; every other
        // status shares the gray look.
        int statusResId = status == com.talvetor.guahao.server.entity.ShiftTable.Status.AVAILABLE ? R.drawable.schedule_rect_available
                : R.drawable.schedule_rect_unavailable;
        int textColor = status == com.talvetor.guahao.server.entity.ShiftTable.Status.AVAILABLE ? fragment
                .getActivity().getResources().getColor(R.color.doctor_selected_title_bg) : fragment
                .getActivity().getResources().getColor(R.color.text_color_gray_light);

        holder.time.setTextColor(textColor);
        holder.statusText.setBackgroundResource(statusResId);

    }

    final DoctorScheduleFragment fragment;
}
