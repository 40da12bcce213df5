/*
 * Dialog button handler that closes its dialog and starts an OrderFetchTask for this order's id on
 * the owning list fragment.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

import com.talvetor.guahao.server.entity.AppointmentOrder;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
	final AppointmentOrderListFragment fragment;
	final AppointmentOrder order;

	CancelOrderClickListener(AppointmentOrderListFragment fragment,
			AppointmentOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the task starts, so it is already gone while the task
		// runs.
		dialog.dismiss();
		OrderFetchTask task = new OrderFetchTask(this.fragment,
				this.fragment.getActivity(), this.order.getOrderId());
		task.execute();
	}
}
