/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * WeChat counts as installed and signed in to the account of the setting wechat.account (system
 * property "openid,token,nickname"; empty: the user cancels in WeChat). A sign-in request is answered
 * as WeChat answers it: it starts the app's wxapi.WXEntryActivity with the response (an authorisation
 * code, or the cancel), which handleIntent hands to the app. WeChat's server, which trades the code
 * for the token and the user info, is stood in for by backend.BackendServer. Sharing and payment
 * requests are not sent.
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

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(context, appId);
    }

    private static class LocalApi implements IWXAPI {
        private static final String ERR_CODE = "wxapi.errCode";
        private static final String AUTH_CODE = "wxapi.code";

        private final Context context;
        private final String appId;

        LocalApi(Context context, String appId) {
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
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            ActivityInfo entry = entryActivity();
            if (!(req instanceof SendAuth.Req) || entry == null) {
                Log.i("WXAPI", "request not sent for app " + appId + ": only sign-in is available");
                return false;
            }
            boolean cancel = System.getProperty("wechat.account", "-").trim().isEmpty();
            Intent answer = new Intent().setClassName(context, entry.name)
                    .putExtra(ERR_CODE, cancel ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            if (!cancel) answer.putExtra(AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
            if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        /** The app's activity that WeChat answers, wxapi.WXEntryActivity, or null. */
        private ActivityInfo entryActivity() {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (int i = 0; activities != null && i < activities.length; i++) {
                    if (activities[i].name.endsWith(".wxapi.WXEntryActivity")) return activities[i];
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("WXAPI", e);
            }
            return null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(AUTH_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
