/*
 * Completes a third-party login. When a profile comes back, it is stored in the app and reported
 * to LoginActivity as a success. When none comes back, a web page built from the third-party info
 * is opened.
 */
package com.talvetor.guahao;

import android.content.Intent;

import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.ThirdPartyLoginInfo;
import com.talvetor.guahao.upload.PersonalInfoCallback;
import com.talvetor.guahao.web.WebShareAcvtiity;

class ShareLoginListener implements PersonalInfoCallback {
    final LoginActivity loginActivity;
    private ThirdPartyLoginInfo shareInfo;

    public ShareLoginListener(LoginActivity loginActivity, ThirdPartyLoginInfo shareInfo) {
        this.loginActivity = loginActivity;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onLoaded(PersonalInfo personalInfo) {
        // Stored before onLoginSuccess, which receives the same profile object.
        loginActivity.app.setPersonalInfo(personalInfo);

        loginActivity.onLoginSuccess(personalInfo);
    }

    @Override
    public void onEmpty() {
        String url = shareInfo.buildShareUrl(loginActivity);
        Intent intent = WebShareAcvtiity.makeIntent(loginActivity, url, false, 0);
        // The result returns to LoginActivity under request code 11.
        loginActivity.startActivityForResult(intent, 11);
    }
}
