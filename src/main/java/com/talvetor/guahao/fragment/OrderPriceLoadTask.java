/*
 * Fetches order info for an order number and tag in the background and writes the fee into the
 * confirm fragment's feeView. On success the fee goes through FormatUtils.formatMoney and gets the
 * " 元" suffix. On failure the exception is logged and feeView shows the ErrorMessages text
 * instead, so the field is filled either way.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.FormatUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class OrderPriceLoadTask extends RoboAsyncTask {

	final AppointmentConfirmFragment owner;
	/**
	 * orderNo and tag both go to getOrderInfo, and tag is also the log tag used in onException.
	 */
	private String orderNo;
	private String tag;

	protected OrderPriceLoadTask(AppointmentConfirmFragment owner,
			Activity activity, String orderNo, String tag) {
		super(activity);
		this.owner = owner;
		this.orderNo = orderNo;
		this.tag = tag;
	}

	public OrderInfo loadOrderInfo() throws OperationFailedException,
			JSONException {
		OrderInfo mInfo = owner.mStub.getOrderInfo(orderNo, tag);
		return mInfo;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadOrderInfo();
	}

	public void showPrice(OrderInfo mInfo) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		// The fee is formatted first and then suffixed with " 元".
		StringBuilder strBuilder = new StringBuilder();
		String fee = FormatUtils.formatMoney(mInfo.getFee()) + " 元";
		strBuilder.append(fee);
		owner.feeView.setText(strBuilder.toString());

	}

	@Override
	public void onSuccess(Object object) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		OrderInfo info = (OrderInfo) object;
		showPrice(info);
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		// Logs at debug level, with the order number as the message and the exception attached.
		Log.d(tag, orderNo, e);
		owner.feeView.setText(ErrorMessages.getErrorMessage(e));
	}

}
