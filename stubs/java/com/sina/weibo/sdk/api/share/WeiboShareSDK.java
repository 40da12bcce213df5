/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.*; vendor jar, served by no registry).
 * The Weibo app is not installed here: sharing is not available and no request is ever sent.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new UnavailableApi();
    }

    /** The Weibo app is never present: the download offer ends cancelled and nothing is sent. */
    private static class UnavailableApi implements IWeiboShareAPI {
        private IWeiboDownloadListener downloadListener;

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            downloadListener = listener;
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            if (downloadListener != null) {
                downloadListener.onCancel();
            }
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
