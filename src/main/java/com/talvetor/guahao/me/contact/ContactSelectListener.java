/*
 * Callback that receives the chosen contact, whether it is new, and a verification code.
 */
package com.talvetor.guahao.me.contact;

import com.talvetor.guahao.server.entity.ContactEntity;

public interface ContactSelectListener {
    void onContactSeleted(ContactEntity contact, boolean isNew, String verifyCode);
}
