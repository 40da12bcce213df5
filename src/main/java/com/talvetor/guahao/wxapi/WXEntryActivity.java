/*
 * Entry point for WeChat callbacks, covering both login and sharing. It registers the app id and
 * passes each incoming intent to the WeChat API. onResp treats a response as a login when it is a
 * SendAuth.Resp, and as a share otherwise. A successful login starts WxUserInfoTask with a token
 * URL built from the returned code, and that task finishes this activity. Every other outcome
 * toasts a message when one applies and finishes here.
 */
package com.talvetor.guahao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.plat.changzhou.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import roboguice.inject.ContentView;

@ContentView(R.layout.wx_entity)
public class WXEntryActivity extends GuahaoMainActivity implements IWXAPIEventHandler {
	@Inject
	ServerApi mStub;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest callback, so later reads see this
		// intent rather than the one the activity was created with.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		boolean isLogin = false;
		if (resp instanceof SendAuth.Resp) { // 微信登录
			isLogin = true;
		}

		// For example, a share with ERR_USER_CANCEL sets the share-cancel text. Codes outside
		// these three cases leave result empty, so no toast appears.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (isLogin) {
					SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
					String ret_code = sendAuth.code;
					Log.d("TAG", "code = " + ret_code);
					String WXToken_url = ServerConfig.wxApiUrl + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
					        + ret_code
					        + "&grant_type=authorization_code";
					new WxUserInfoTask(this, this, WXToken_url).execute(new String[0]);
				} else { // 微信分享
					result = "分享成功";
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (isLogin) {
					result = "登录取消";
				} else {
					result = "分享取消";
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (isLogin) {
					result = "登录被拒绝";
				} else {
					result = "分享被拒绝";
				}
				break;
		}

		if (!StringUtils.isEmpty(result)) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}

		// A successful login is the only case left open, because WxUserInfoTask calls finish once
		// the user info has been stored.
		if (!isLogin || resp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
		}
	}
}
