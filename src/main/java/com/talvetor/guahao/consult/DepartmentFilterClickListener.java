/*
 * Handles a tap on one department chip in the expert filter popup. It updates the activity's
 * department keyword, moves the selected styling from the previous chip to this one, toggles the
 * popup and reloads the first page.
 */
package com.talvetor.guahao.consult;

import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.plat.changzhou.R;

class DepartmentFilterClickListener implements View.OnClickListener
{
    final MoreExpertActivity activity;
    private Department department;

    public DepartmentFilterClickListener(MoreExpertActivity activity, Department department)
    {
        this.activity = activity;
        this.department = department;
    }

    @Override
    public void onClick(View view)
    {
        // 如果科室改变，清空已经查看的医生列表
        if (!activity.keyword.equals(department.getId()))
        {
            activity.keyword = department.getId();
            activity.seenDoctorIds.clear();
        }
        // 改变筛选按钮中的文本
        activity.deptTextView.setText(department.getName());
        // 使得选中的科室按钮显示为选中样式
        view.setBackgroundResource(R.drawable.blue_border_select);
        ((TextView) view).setTextColor(activity.getResources()
                .getColor(R.color.doctor_selected_title_bg));
        // The view must be a TextView. The old chip is reset only if it differs, so re-tapping the
        // same chip leaves it selected.
        if (activity.selectedDeptView != null && activity.selectedDeptView != view)
        {
            activity.selectedDeptView.setBackgroundResource(R.drawable.gray_border);
            ((TextView) activity.selectedDeptView).setTextColor(activity
                    .getResources().getColor(R.color.text_color_gray));
        }
        activity.selectedDeptView = view;
        activity.togglePopup();
        activity.firstLoad = false;
        activity.reloadFirstPage();
    }
}
