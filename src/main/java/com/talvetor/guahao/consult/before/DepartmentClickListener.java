/*
 * Handles a tap on one department tag in the submit-consult form: it stores the department's id
 * and name on the fragment, highlights the tapped tag, restores the style of the tag highlighted
 * before, and then toggles the department dropdown.
 */
package com.talvetor.guahao.consult.before;

import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.plat.changzhou.R;

class DepartmentClickListener implements View.OnClickListener {
    final SubmitConsultFragment fragment;
    private Department department;

    public DepartmentClickListener(SubmitConsultFragment submitConsultFragment, Department department) {
        fragment = submitConsultFragment;
        this.department = department;
    }

    @Override
    public void onClick(View v) {
        fragment.currentDepartId = department.getDepartmentId();
        fragment.consultDept.setText(department.getDepartmentName());

        v.setBackgroundResource(R.drawable.blue_border_select);
        ((TextView)v).setTextColor(fragment.getResources().getColor(R.color.doctor_selected_title_bg));
        // lastView is shared by every tag's listener, so only the one previously highlighted tag
        // is reset; tapping the same tag twice skips the reset and it stays highlighted.
        if (fragment.lastView != null && fragment.lastView != v) {
            fragment.lastView.setBackgroundResource(R.drawable.gray_border);
            ((TextView)fragment.lastView).setTextColor(fragment.getResources().getColor(R.color.text_color_gray));
        }
        fragment.lastView = v;

        // openDeptLayout flips the open flag, so a pick made while the list is open closes it.
        fragment.openDeptLayout();
    }

}
