/*
 * Handles a doctor search result for MobileSearchActivity. It opens the doctor's home page or
 * shows a centered "no result" toast.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.upload.FindDoctorCallback;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class SearchResultListener implements FindDoctorCallback {
    final MobileSearchActivity searchActivity;

    SearchResultListener(MobileSearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public void onDoctorFound(FindDoctorEntity entity) {
        // A null entity or an empty keyword shows the toast. A non-null entity with a null keyword
        // throws here.
        if (entity == null || entity.getKeyword().equals("")) {
            ToastUtils.showCenteredToastRes(searchActivity, R.string.mobile_search_null);
        } else {
            searchActivity.startDoctorHome(entity);
        }
    }

}
