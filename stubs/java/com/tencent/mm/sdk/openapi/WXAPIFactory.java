/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * WeChat is not installed here: the API reports the app missing, so sharing, sign-in and payment are
 * not available and no request is ever sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new UnavailableApi(appId);
    }

    /** The WeChat app is never present: nothing is registered, sent or delivered. */
    private static class UnavailableApi implements IWXAPI {
        private final String appId;

        UnavailableApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "WeChat not available, request not sent for app " + appId);
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
