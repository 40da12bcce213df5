/*
 * Wraps the WeChat SDK for two actions: sharing a profile's article as a web page and starting a
 * WeChat login. The constructor creates and registers the API object. shareArticle and login both
 * stop with a toast if WeChat is not installed. shareArticle builds the message title, description
 * and PNG thumbnail from the ProfileInfo.
 */
package com.talvetor.guahao.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talvetor.guahao.ProfileInfo;
import com.talvetor.guahao.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    private IWXAPI api;
    private Activity activity;

    public WeChatShare(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * @param Type     选择分享的类型，1为朋友圈
     * @param info     分享内容
     */
    public void shareArticle(Activity activity, int Type, ProfileInfo info) {
        //判断有无安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "微信未安装,请安装后再使用");
            return;
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        // The supported-version check blocks only Type 1; other types are sent whatever version is
        // installed.
        if (wxSdkVersion < 553779201 && Type == 1) {
            ToastUtils.showToast(activity, "微信版本暂不支持分享朋友圈,请更新最新版本");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title falls back from display name to default name, and to a fixed text if both are
        // empty. The description uses the name, or the title when the name is null or empty.
        String title = info.getDisplayName().equals("")?info.getDefaultName():info.getDisplayName();
        msg.title = title.equals("") ? "医生文章" : title;
        msg.description = (info.getName() == null || info.getName().equals("")) ? title : info.getName();
        Bitmap thumb = info.getAvatar();
        // Passing true recycles the bitmap returned by getAvatar once it has been compressed.
        msg.thumbData = bitmapToBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction string that identifies this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        req.scene = Type;
        api.sendReq(req);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, because PNG is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] ret = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 登陆
     */
    public void login() {
        //判断有无安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "微信未安装,请安装后再使用");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
