/*
 * Loads home banners in the background and shows the good-doctor entry of HomeDiscoveryFragment2
 * when a banner requests it. call() reaches fragment.mStub through loadBanners(). onSuccess() goes
 * through showGoodDoctors(), which first lets ProgressAsyncTask finish and then scans the list.
 * Whether the "new" badge shows depends on a preference that GoodDoctorClickListener writes when
 * the entry is clicked.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.entity.BannerEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

class GoodDoctorLoadTask extends ProgressAsyncTask<List<BannerEntity>> {
    final HomeDiscoveryFragment2 fragment;

    @Override
    public List<BannerEntity> call() throws OperationFailedException, JSONException {
        return loadBanners();
    }

    @Override
    protected void onSuccess(List<BannerEntity> bannerEntities) throws PackageManager.NameNotFoundException {
        showGoodDoctors(bannerEntities);
    }

    public GoodDoctorLoadTask(HomeDiscoveryFragment2 fragment, final Activity context,
                              boolean indeterminate,
                              boolean cancelable) {
        super(context, indeterminate, cancelable);
        this.fragment = fragment;
    }

    public List<BannerEntity> loadBanners() throws OperationFailedException, JSONException {
        return fragment.mStub.getHomeBanners();
    }

    protected void showGoodDoctors(List<BannerEntity> list) throws PackageManager.NameNotFoundException {
        // Call super to unregister current task and dismiss progress dialog
        super.onSuccess(list);

        int remindState;
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("good_doctor",
                Context.MODE_PRIVATE);
        // Reads -1 when the key has never been written; only the value 1 hides the badge, so the
        // badge shows until the entry is clicked once.
        remindState = preferences.getInt("good_doctor", -1);
        // An empty list, or one with no matching banner, leaves the good-doctor entry in its
        // layout state.
        if (list.size() > 0) {
            for (int index = 0; index < list.size(); ++index) {
                final String station = list.get(index).getStation();
                String url = list.get(index).getImageUrl();
                int is_show = list.get(index).getIsShow();
                // Only banners with station "good-doctor" and getIsShow() equal to 1 are used.
                // When several match, each rewrites the same views, so the last match wins.
                if ("good-doctor".equals(station) && is_show==1) {
                    fragment.rl_good_doctor_item.setVisibility(View.VISIBLE);

                    if (remindState == 1) {
                        fragment.good_doctor_remind_new_iv.setVisibility(View.GONE);
                    } else {
                        fragment.good_doctor_remind_new_iv.setVisibility(View.VISIBLE);
                    }

                    // An empty URL falls back to the built-in drawable, which is set as the
                    // background rather than the image.
                    if (!StringUtils.isEmpty(url)) {
                        com.image.loader.ImageLoader.getInstance(fragment.getActivity()).displayImage(url, fragment.discovery_item_iv);

                    } else {
                        fragment.discovery_item_iv.setBackgroundResource(R.drawable.icon_good_doctor);
                    }

                    fragment.good_doctor_name.setText(list.get(index).getName());
                    // GoodDoctorClickListener reads this tag back as the page to open.
                    fragment.rl_good_doctor_item.setTag(list.get(index).getLinkUrl());
                    fragment.rl_good_doctor_item.setOnClickListener(new GoodDoctorClickListener(this, preferences));
                }
            }
        }
    }
}
