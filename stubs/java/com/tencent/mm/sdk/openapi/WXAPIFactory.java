/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry)
 * and the WeChat app behind it. The app counts as installed, at a version that shares to friends and
 * moments (supported API 553779201) but is too old to pay. A share (SendMessageToWX.Req) is taken as
 * WeChat takes it: it is logged (tag WXAPI) and accepted, and WeChat's answer comes back as the SDK
 * delivers it, to the app's own wxapi.WXEntryActivity, where handleIntent hands it to the handler.
 * Any other request (sign-in, payment) is not sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

    /** Extras of WeChat's answer: the command (2, a share) and the result code. */
    static final String COMMAND = "_wxapi_command_type";
    static final String ERR_CODE = "_wxapi_baseresp_errcode";
    static final String TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context, appId);
    }

    private static class WeChatApi implements IWXAPI {
        private final Context context;
        private final String appId;

        WeChatApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 553779201;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendMessageToWX.Req)) {
                Log.i("WXAPI", "request not sent for app " + appId);
                return false;
            }
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            Log.i("WXAPI", "share to scene " + share.scene + ": " + share.message.title + " | "
                    + share.message.description + " | " + ((WXWebpageObject) share.message.mediaObject).webpageUrl);
            try {
                for (ActivityInfo activity : context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                        context.startActivity(new Intent().setClassName(context, activity.name)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(COMMAND, 2)
                                .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(TRANSACTION, share.transaction));
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no such app: nothing to answer
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(COMMAND, 0) != 2) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
