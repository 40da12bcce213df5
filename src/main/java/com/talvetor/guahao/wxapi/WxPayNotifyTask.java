/*
 * Background task run after a successful WeChat payment. Its call step reports the pay activity's
 * order id and business type to PushManager. Both the success path and the exception path finish
 * the pay activity, so the payment screen closes either way.
 */
package com.talvetor.guahao.wxapi;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.util.ProgressAsyncTask;

class WxPayNotifyTask extends ProgressAsyncTask {
	final WXPayEntryActivity payActivity;
	
	WxPayNotifyTask(WXPayEntryActivity activity, Activity context) {
		super(context);
		this.payActivity = activity;
	}

	@Override
	public Object call()  {
		return notifyPayment();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		onResult((Integer)t);
	}

	public Integer notifyPayment()  {
		PushManager.getInstance(context).notifyPayment(payActivity.getOrderId(), payActivity.getBusinessType(), 0);
		// Returns null, which onSuccess casts to a null Integer and passes on.
		return null;
	}

	protected void onResult(Integer result) throws PackageManager.NameNotFoundException {
		super.onSuccess(result);
		payActivity.finish();
	}

	@Override
	protected void onException(Exception exception) {
		super.onException(exception);
		payActivity.finish();
	}
}
