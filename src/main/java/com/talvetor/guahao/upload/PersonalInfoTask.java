/*
 * Logs in with an external account in the background and, when that works, loads and stores the
 * user's profile. loadPersonalInfo logs in through ServerApi, fetches the profile, saves its
 * mobile as the account in CityLocalStore and persists the login. A false login gives null.
 * deliverResult then maps null to onEmpty and any profile to onLoaded.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DeviceIdProvider;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class PersonalInfoTask extends ProgressAsyncTask {
    private PersonalInfoCallback callback;
    private String account;
    private String password;
    private String deviceId;

    @Inject
    CityLocalStore client;

    @Inject
    ServerApi mStub;

    public PersonalInfoTask(Activity activity, String account, String password, PersonalInfoCallback callback) {
        super(activity);
        this.callback = callback;
        this.account = account;
        this.password = password;
        // Read once at construction, on the calling thread, so the background login uses this
        // fixed value.
        this.deviceId = DeviceIdProvider.getDeviceId2(activity);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadPersonalInfo();
    }

    public PersonalInfo loadPersonalInfo() throws OperationFailedException, JSONException {
        if (mStub.loginWithThirdParty(account, password, deviceId)) {
            // The external login has no mobile of its own: the profile's one becomes the saved
            // account, which the push login uses as the user name.
            PersonalInfo info = mStub.getPersonalInfo(true);
            client.setAccount(info.getMobile());
            // Runs after setAccount, so the saved login already holds the profile's mobile.
            client.saveLoginInfo();
            return info;
        } else {
            // A refused login is not an exception here: it returns null, which deliverResult turns
            // into onEmpty.
            return null;
        }

    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        PersonalInfo entity = (PersonalInfo) result;
        deliverResult(entity);
    }

    protected void deliverResult(PersonalInfo result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        if (result == null) {
            callback.onEmpty();
        } else {
            callback.onLoaded(result);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }
}
