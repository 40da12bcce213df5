/*
 * Confirm button of the doctor long-press dialog. It dismisses the fragment's shared mDialog and
 * starts CancelFavoriteTask for the row at mCurrentLongClickPosition.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class DoctorDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MyDoctorListFragment fragment;

	DoctorDeleteConfirmListener(MyDoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.mDialog.dismiss();
		// mCurrentLongClickPosition is set by DoctorLongClickListener just before the dialog
		// opens.
		new CancelFavoriteTask(this.fragment,
				this.fragment.getActivity(), this.fragment.items.get(this.fragment.mCurrentLongClickPosition)
						.getDoctorName()).execute();
	}
}
