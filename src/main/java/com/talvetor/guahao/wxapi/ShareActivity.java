/*
 * Receives the result of a Weibo share. On creation and on each new intent it hands the intent to
 * the Weibo API held by a WeiboShareHelper, which calls back onResponse; the result code is shown
 * as a toast and the activity then closes. Authorization results that arrive through
 * onActivityResult go to the helper's SDK config.
 */
package com.talvetor.guahao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.share.WeiboShareHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class ShareActivity extends GuahaoMainActivity implements IWeiboHandler.Response {
	private WeiboShareHelper shareHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareHolder = new WeiboShareHelper(this);
		// If the helper exposes no API, nothing handles this intent, so onResponse is not reached
		// from it.
		if (shareHolder != null && shareHolder.weiboApi != null) {
			shareHolder.weiboApi.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (shareHolder != null && shareHolder.weiboApi != null) {
			shareHolder.weiboApi.handleWeiboResponse(intent, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareHolder != null && shareHolder.weiboSdkConfig != null) {
			shareHolder.weiboSdkConfig.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResponse(BaseResponse resp) {
		// Codes 0, 1 and 2 map to success, cancel and failure toasts. Any other code shows nothing
		// but still finishes the activity.
		switch (resp.errCode) {
		case 0:
			ToastUtils.showToast(this, "分享成功");
			break;
		case 1:
			ToastUtils.showToast(this, "分享取消");
			break;
		case 2:
			ToastUtils.showToast(this, "分享失败");
			break;
		}
		finish();
	}
}
