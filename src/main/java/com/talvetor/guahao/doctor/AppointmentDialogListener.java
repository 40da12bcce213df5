/*
 * Dialog button handler that opens the appointment info screen for one shift, using the fragment,
 * shift and department given at construction.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.ShiftTable;

class AppointmentDialogListener implements DialogInterface.OnClickListener {

    final DoctorScheduleFragment fragment;
    final ShiftTable shiftTable;
    final Department department;
    
    AppointmentDialogListener(DoctorScheduleFragment fragment, ShiftTable shiftTable,
            Department department) {
        this.fragment = fragment;
        this.shiftTable = shiftTable;
        this.department = department;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The doctor is read from the fragment when the button is pressed, not when the listener
        // is built.
        Intent infoIntent = AppointmentInfoActivity.newIntent(shiftTable, department, fragment.mDoctor);
        fragment.startActivity(infoIntent);
    }
}
