/*
 * Cancel button of the doctor long-press dialog. It only dismisses the fragment's shared mDialog
 * and leaves the stored row position as it was.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class DoctorDialogDismissListener implements DialogInterface.OnClickListener {
	final MyDoctorListFragment fragment;

	DoctorDialogDismissListener(MyDoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.mDialog.dismiss();
	}
}
