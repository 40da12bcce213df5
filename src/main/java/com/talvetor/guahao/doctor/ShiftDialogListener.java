/*
 * Dialog button handler that asks the fragment to show its dialog for the shift captured at
 * construction; the pressed button index is not checked.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

import com.talvetor.guahao.server.entity.ShiftTable;

class ShiftDialogListener implements DialogInterface.OnClickListener {
    final DoctorScheduleFragment fragment;
    final ShiftTable shiftTable;
    
    ShiftDialogListener(DoctorScheduleFragment fragment, ShiftTable shiftTable) {
        this.fragment = fragment;
        this.shiftTable = shiftTable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showDialog(shiftTable);
    }
}
