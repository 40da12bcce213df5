/*
 * Dialog button handler that dismisses whichever dialog fired the click.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnClickListener {
	final AppointmentOrderListFragment fragment;

	OrderDialogDismissListener(AppointmentOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
