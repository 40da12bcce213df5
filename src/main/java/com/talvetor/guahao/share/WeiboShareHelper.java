/*
 * Wraps the Sina Weibo share SDK. The constructor creates and registers the API for the given
 * context and, if the Weibo client is not installed, attaches ShareCancelListener. Callers set the
 * public title, link, description and thumbnail fields, then call shareWebpage. shareWebpage packs
 * those fields into a WebpageObject and a TextObject inside one WeiboMultiMessage and sends it.
 */
package com.talvetor.guahao.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareHelper {
	private Context context;
	public IWeiboShareAPI weiboApi = null;
	public String linkUrl;
	public String shareTitle;
	public String shareDescription;
	public Bitmap thumbnail;
	public com.sina.weibo.sdk.auth.sso.SsoHandler weiboSdkConfig;

	public WeiboShareHelper(Context context) {
		this.context = context;
		weiboApi = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY");
		// The app is registered with the SDK before any request is sent through weiboApi.
		weiboApi.registerApp();
		if (!weiboApi.isWeiboAppInstalled()) {
			weiboApi.registerWeiboDownloadListener(new ShareCancelListener(this, context));
		}
	}

	public void shareWebpage() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID on each call gives every shared media object its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		mediaObject.description = linkUrl;

		Bitmap bmp = thumbnail;
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = shareDescription;
		mediaObject.defaultText = "Webpage 默认文案";

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = shareTitle;
		weiboMessage.textObject = textObject;
		weiboMessage.mediaObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id, so two shares made in the
		// same millisecond get the same id.
		request.transaction = String.valueOf(System
				.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest(request);
	}

}
