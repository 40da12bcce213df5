/*
 * Callback for the QQ user info request. It reads the avatar url from the returned JSON and pairs
 * it with the open id from LoginActivity's QQ client. It then starts PersonalInfoTask with a
 * ShareLoginListener that carries this login info. Errors and cancels are ignored.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.upload.PersonalInfoTask;
import com.talvetor.guahao.server.entity.ThirdPartyLoginInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final LoginActivity loginActivity;

    QqUserInfoListener(LoginActivity activity) {
        super();
        loginActivity = activity;
    }

    @Override
    public void onError(UiError uierror) {
    }

    @Override
    public void onComplete(Object obj) {
        JSONObject jSonUser = (JSONObject) obj;
        // A missing avatar field gives an empty string rather than null.
        String s = jSonUser.optString("figureurl_qq_2", "");
        String s1 = LoginActivity.qqTencent.getOpenId();
        ThirdPartyLoginInfo loginInfo = new ThirdPartyLoginInfo(s1, "qq");
        loginInfo.setAvatarUrl(s);
        (new PersonalInfoTask(loginActivity, s1, "qq", new ShareLoginListener(loginActivity, loginInfo))).execute();
    }

    @Override
    public void onCancel() {
    }
}
