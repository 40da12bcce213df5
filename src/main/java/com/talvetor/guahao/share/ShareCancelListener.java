/*
 * Weibo download listener that shows a "download cancelled" toast when the user declines to
 * install the Weibo client. WeiboShareHelper registers it only when that client is missing. The
 * toast uses the context passed to the constructor.
 */
package com.talvetor.guahao.share;

import android.content.Context;

import com.talvetor.guahao.util.ToastUtils;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class ShareCancelListener implements IWeiboDownloadListener {
	final WeiboShareHelper shareHelper;

	@Override
	public void onCancel() {
		ToastUtils.showToast(context, "取消下载");
	}

	final Context context;

	ShareCancelListener(WeiboShareHelper shareHelper, Context context) {
		this.shareHelper = shareHelper;
		this.context = context;
	}
}
