/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.*; vendor jar, served by no registry) and the
 * Weibo app behind it. The app counts as installed. A share request is taken as Weibo takes it: it is
 * logged (tag WeiboSDK) and accepted, and Weibo's answer comes back as the SDK delivers it, in an
 * intent of action com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY to the app's screen that takes
 * it, where handleWeiboResponse hands it to the handler.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {

    static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String ERR_CODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboApi(context);
    }

    private static class WeiboApi implements IWeiboShareAPI {
        private final Context context;

        WeiboApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return true;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            SendMultiMessageToWeiboRequest share = (SendMultiMessageToWeiboRequest) request;
            Log.i("WeiboSDK", "share: " + share.multiMessage.textObject.text + " | "
                    + share.multiMessage.mediaObject.actionUrl);
            context.startActivity(new Intent(ACTION_RESPONSE).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, 0));
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !ACTION_RESPONSE.equals(intent.getAction())) {
                return false;
            }
            BaseResponse response = new BaseResponse() {
            };
            response.errCode = intent.getIntExtra(ERR_CODE, 0);
            handler.onResponse(response);
            return true;
        }
    }
}
