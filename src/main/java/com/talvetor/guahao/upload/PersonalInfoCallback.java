/*
 * Receives PersonalInfoTask's outcome: onEmpty when the login returns false, otherwise onLoaded
 * with the profile.
 */
package com.talvetor.guahao.upload;

import com.talvetor.guahao.server.entity.PersonalInfo;

public interface PersonalInfoCallback {
    void onEmpty();

    void onLoaded(PersonalInfo entity);
}
