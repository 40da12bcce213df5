package com.talvetor.guahao.share;

import android.content.Context;

import com.talvetor.guahao.util.ToastUtils;
import com.sina.weibo.sdk.api.a.f;

/**
 * Callback that only shows a "取消下载" toast in the context given at construction.
 */
class ShareCancelListener implements f {
	final WeiboShareHelper shareHelper;

	@Override
	public void a() {
		ToastUtils.showToast(context, "取消下载");
	}

	final Context context;

	ShareCancelListener(WeiboShareHelper shareHelper, Context context) {
		this.shareHelper = shareHelper;
		this.context = context;
	}
}
