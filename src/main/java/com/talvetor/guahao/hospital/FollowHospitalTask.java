/*
 * Follows the fragment's hospital by sending hospitalId to addFavorites as a one-element list,
 * behind a progress indicator. On success it starts FetchFavIdTask, shows a toast and calls
 * dealCollect. On failure faverId is set to an empty string.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class FollowHospitalTask extends ProgressAsyncTask {
    final HospitalHomeFragment fragment;

    protected FollowHospitalTask(final HospitalHomeFragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return followHospital();
    }

    public String followHospital() throws OperationFailedException,
            JSONException {

        List<String> hospIds = new ArrayList<String>();
        hospIds.add(fragment.hospitalId);
        fragment.mStub.addFavorites(hospIds);
        return null;
    }

    @Override
    protected void onSuccess(final Object o) throws PackageManager.NameNotFoundException {
        onFollowed((String) o);
    }

    protected void onFollowed(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        // The fetch runs on its own, and when it completes it stores the new id and calls
        // dealCollect a second time.
        new FetchFavIdTask(fragment, fragment.getActivity()).execute();
        ToastUtils.showToast(fragment.getActivity(), "关注成功");
        // This call sees whatever faverId held before the follow, because the fetch above has only
        // been started.
        fragment.dealCollect();
    }

    @Override
    protected void onException(final Exception e) {
        super.onException(e);
        fragment.faverId = "";
    }
}
