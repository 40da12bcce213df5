/*
 * Receives WeChat Pay results. Each intent goes to the WeChat API, which calls onReq or onResp,
 * and both copy the payment's extData into a field that getBusinessType and getOrderId split on
 * ';'. A successful pay response shows a toast and starts WxPayNotifyTask, which reports the order
 * and finishes this activity. Any other code shows an error toast and finishes the activity at
 * once.
 */
package com.talvetor.guahao.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends GuahaoMainActivity implements
        IWXAPIEventHandler {

	@Inject
	Application application;
	/**
	 * Null until a pay request or response arrives; both getters split it, so it must be set
	 * before they are called.
	 */
	protected String extData = null;
    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		if (req instanceof PayReq) {
			PayReq payRequest = (PayReq) req;
			extData = payRequest.extData;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = "
				+ resp.errCode);
		Log.i("MicroMsg.SDKSample.WXPayEntryActivity", "resp.getType()is:"
				+ resp.getType());

		if (resp.getType() == 5) { // pay response
			PayResp response = (PayResp) resp;  
			// Refreshed from the response because WxPayNotifyTask reads the order id and business
			// type through this field.
			this.extData = response.extData;
			if (resp.errCode == 0){
				//支付成功
				ToastUtils.showToast(this, "支付成功");
				new WxPayNotifyTask(this, this).execute();
			} else {
				showPayError(resp.errCode);
                finish();
			}
		}
	}

	private void showPayError(int respCode) {
		// ERR_USER_CANCEL shows the cancel text; every other non-zero code shows the generic
		// failure text.
		String text = respCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消"
				: "支付失败";
		ToastUtils.showToast(this, text);
	}

	// first ';'-separated part of extData, "appointment" by default
	public String getBusinessType() {
		// For "registration;123" this returns "registration". For ";123" the first part is empty,
		// so "appointment" is returned.
		String[] spl = extData.split(";");
		if(spl.length > 0 && !spl[0].isEmpty()){
			return spl[0];
		}
		
		return "appointment";
	}
	
	// second ';'-separated part of extData, empty by default
	public String getOrderId() {
		// For "registration;123" this returns "123". For "registration" or "registration;", split
		// yields a single part because trailing empty parts are dropped, so "" is returned.
		String[] spl = extData.split(";");
		if(spl.length > 1){
			return spl[1];
		}
		return "";
		
	}
}
