/*
 * Dialog button handler that opens the web screen for binding a new mobile number, with the
 * relative path turned into a full URL by ApiConfig.toAbsoluteUrl before the intent is built.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

import com.talvetor.guahao.web.ApiConfig;
import com.talvetor.guahao.web.WebShareAcvtiity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity owner;

    BindPhoneClickListener(UpdatePersonalInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(WebShareAcvtiity.makeIntent(owner,
                ApiConfig.toAbsoluteUrl("/my/profile/mobile/newbind"), false, 0));
    }
}
