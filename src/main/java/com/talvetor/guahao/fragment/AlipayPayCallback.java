/*
 * Receives the outcome of a payment for one appointment order and shows it in a dialog with a
 * single "返回" button. The flag set here and this callback are both passed to
 * DialogConfirmListener.
 */
package com.talvetor.guahao.fragment;

import android.app.AlertDialog;

import com.talvetor.guahao.server.entity.AppointmentOrder;

class AlipayPayCallback implements com.alipay.android.a.a.b {

	final AppointmentOrderListFragment fragment;
	final AppointmentOrder order;

	AlipayPayCallback(AppointmentOrderListFragment fragment, AppointmentOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void a(com.alipay.android.a.a.a payResult, Exception arg1) {

	}

	@Override
	public void a(com.alipay.android.a.a.a payResult, String arg1) {
		// The flag stays false unless payResult.b() is true. In that case the fixed success text
		// is shown, which asks the user to tap the refresh button at the top right if the status
		// has not changed. Otherwise the dialog shows payResult.c().
		boolean result = false;
		StringBuilder builder = new StringBuilder();
		if (payResult.b()) {
			builder.append("支付成功！\n如果状态未即时改变请点击右上角手动刷新铵钮。");
			result = true;
		} else {
			builder.append(payResult.c());
		}

		AlertDialog.Builder messageBox = new AlertDialog.Builder(this.fragment.getActivity());
		messageBox.setTitle("提示");
		messageBox.setMessage(builder.toString());
		messageBox.setNegativeButton("返回", new DialogConfirmListener(this, result));
		messageBox.create().show();
	}

}
