/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry)
 * and the WeChat app behind it. The app counts as installed, at a version that shares to friends and
 * moments and pays (supported API 570425345), and is signed in to the account of the
 * setting wechat.account (system property "openid,token,nickname"; empty: the user cancels in WeChat).
 * A sign-in request (SendAuth.Req) is answered with an authorisation code, or the cancel; a share
 * (SendMessageToWX.Req) is logged (tag WXAPI) and accepted. A payment (PayReq) is logged and left
 * unpaid: the user cancels in WeChat. WeChat's answer comes back as the SDK delivers it, to the app's
 * own wxapi.WXEntryActivity (a payment's to wxapi.WXPayEntryActivity), where handleIntent hands it to
 * the handler. WeChat's server, which trades the code for the token and the user info, is stood in
 * for by backend.BackendServer.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    /** Extras of WeChat's answer: the command (1 sign-in, 2 share, 5 pay), the result code, the sign-in code, the pay's extData. */
    static final String COMMAND = "_wxapi_command_type";
    static final String ERR_CODE = "_wxapi_baseresp_errcode";
    static final String TRANSACTION = "_wxapi_baseresp_transaction";
    static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String PAY_EXT_DATA = "_wxapi_payresp_extdata";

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
            return 570425345;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            ActivityInfo entry = entryActivity(req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
            if (entry == null) return false;
            Intent answer = new Intent().setClassName(context, entry.name);
            if (req instanceof SendAuth.Req) {
                boolean cancel = System.getProperty("wechat.account", "-").trim().isEmpty();
                answer.putExtra(COMMAND, 1)
                        .putExtra(ERR_CODE, cancel ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
                if (!cancel) answer.putExtra(AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
            } else if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Log.i("WXAPI", "share to scene " + share.scene + ": " + share.message.title + " | "
                        + share.message.description + " | " + ((WXWebpageObject) share.message.mediaObject).webpageUrl);
                answer.putExtra(COMMAND, 2).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(TRANSACTION, share.transaction);
            } else if (req instanceof PayReq) {
                Log.i("WXAPI", "pay prepayId " + ((PayReq) req).prepayId + ": cancelled");
                answer.putExtra(COMMAND, 5).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(PAY_EXT_DATA, ((PayReq) req).extData);
            } else {
                Log.i("WXAPI", "request not sent for app " + appId);
                return false;
            }
            if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        /** The app's activity that WeChat answers (wxapi.WXEntryActivity or wxapi.WXPayEntryActivity), or null. */
        private ActivityInfo entryActivity(String suffix) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (int i = 0; activities != null && i < activities.length; i++) {
                    if (activities[i].name.endsWith(suffix)) return activities[i];
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("WXAPI", e);
            }
            return null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int command = intent == null ? 0 : intent.getIntExtra(COMMAND, 0);
            BaseResp resp;
            if (command == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(AUTH_CODE);
                resp = auth;
            } else if (command == 2) {
                resp = new SendMessageToWX.Resp();
            } else if (command == 5) {
                PayResp pay = new PayResp();
                pay.extData = intent.getStringExtra(PAY_EXT_DATA);
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
