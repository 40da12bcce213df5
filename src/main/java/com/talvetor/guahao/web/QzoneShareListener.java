/*
 * Receives the outcome of a Qzone share and tells the user with a toast: cancelled, failed, or
 * succeeded.
 */
package com.talvetor.guahao.web;

import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.push.util.PushLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener{
    
    final WebShareAcvtiity activity;
    QzoneShareListener(WebShareAcvtiity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(activity, "分享取消");
    }

    @Override
    public void onError(UiError arg0) {
        // The SDK's error text is logged before the failure toast, since the toast itself shows
        // only a fixed message.
        PushLog.error("WebActivity", arg0.errorMessage);
        
        ToastUtils.showToast(activity, "分享失败，请重试");
    }

    @Override
    public void onComplete(Object arg0) {
        ToastUtils.showToast(activity, "分享成功");
    }

}
