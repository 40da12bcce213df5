/*
 * Loads home banners from the server and uses them to choose the fragment type HomeActivity shows.
 * applyGoodDoctorFlag reads a stored int from the "good_doctor" preferences. For each banner keyed
 * "good-doctor" with status 1, it calls setFragmentType(true), or setFragmentType(false) when the
 * stored value is 1. With no such banner, setFragmentType is never called. LoginStatusTask and
 * VersionCheckTask both start this task.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.BannerEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class GoodDoctorConfigTask extends ProgressAsyncTask {
    final HomeActivity homeActivity;

    /**
     * Both boolean flags pass unchanged to the ProgressAsyncTask constructor.
     */
    public GoodDoctorConfigTask(HomeActivity activity, Activity activity1, boolean flag, boolean flag1) {
        super(activity1, flag, flag1);
        homeActivity = activity;
    }

    public List<BannerEntity> loadBanners() throws OperationFailedException, JSONException {
        return homeActivity.mStub.getHomeBanners();
    }

    protected void applyGoodDoctorFlag(List<BannerEntity> versionBannerList) throws PackageManager.NameNotFoundException {
        super.onSuccess(versionBannerList);
        SharedPreferences preferences = homeActivity.getSharedPreferences("good_doctor", 0);
        // -1 is the default when nothing is stored, so a missing value takes the true branch.
        int history_good_doctor_type = preferences.getInt("good_doctor", -1);
        if (versionBannerList.size() > 0) {
            for (int i = 0; i < versionBannerList.size(); i++) {
                String key = versionBannerList.get(i).getKey();
                int status = versionBannerList.get(i).getStatus();
                // Calling equals on the literal also copes with a null key. A stored value of 1
                // with a banner ("good-doctor", 1) gives setFragmentType(false); a stored 0 or a
                // missing value gives true. Duplicate matching banners repeat the same call.
                if ("good-doctor".equals(key) && status == 1) {
                    if (history_good_doctor_type != 1) {
                        homeActivity.setFragmentType(true);
                    } else {
                        homeActivity.setFragmentType(false);
                    }
                }
            }
        }
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadBanners();
    }

    @Override
    protected void onSuccess(Object s) throws PackageManager.NameNotFoundException {
        applyGoodDoctorFlag((List) s);
    }
}
