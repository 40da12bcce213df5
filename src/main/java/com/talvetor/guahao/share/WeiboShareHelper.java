package com.talvetor.guahao.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.k;
import com.sina.weibo.sdk.api.a.q;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.b.g;

/**
 * Fields are read only when shareWebpage runs, so set linkUrl, shareTitle, shareDescription and
 * thumbnail before calling it.
 */
public class WeiboShareHelper {
	private Context context;
	public i weiboApi = null;
	public String linkUrl;
	public String shareTitle;
	public String shareDescription;
	public Bitmap thumbnail;
	public com.sina.weibo.sdk.a.a.a weiboSdkConfig;

	public WeiboShareHelper(Context context) {
		this.context = context;
		weiboApi = q.a(context,
				"YOUR_WEIBO_APP_KEY");
		weiboApi.b();
		if (!weiboApi.a()) {
			weiboApi.a(new ShareCancelListener(this, context));
		}
	}

	public void shareWebpage() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.c = g.a();
		mediaObject.d = shareTitle;
		mediaObject.e = linkUrl;

		Bitmap bmp = thumbnail;
		mediaObject.a(bmp);
		mediaObject.a_3 = shareDescription;
		mediaObject.g = "Webpage 默认文案";

		h weiboMessage = new h();
		TextObject textObject = new TextObject();
		// The title is sent twice: once as the text part and once as the webpage title.
		textObject.g = shareTitle;
		weiboMessage.a_3 = textObject;
		weiboMessage.c = mediaObject;

		k request = new k();
		// The request id is the send time in milliseconds, so two shares in the same millisecond
		// carry the same id.
		request.a = String.valueOf(System
				.currentTimeMillis());
		request.b = weiboMessage;
		weiboApi.a(request);
	}

}
