package com.talvetor.guahao.push.chat;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvetor.guahao.util.ToastUtils;

/**
 * Tells the user when a preview page's image cannot be loaded; a loaded image needs nothing more,
 * since ZoomImageView takes its size from the bitmap it is given.
 */
class PreviewLoadCallback extends SimpleImageLoadingListener {
	final ImagePreview preview;

	PreviewLoadCallback(ImagePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ToastUtils.showToast(preview, "图片加载失败");
	}
}
