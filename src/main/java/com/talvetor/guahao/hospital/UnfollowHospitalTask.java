/*
 * Removes the fragment's hospital from favorites by passing hospitalId to cancelHospitalFavorite,
 * behind a progress indicator. On success it shows a toast and starts FetchFavIdTask, whose
 * completion stores the new favorite id and calls dealCollect. This class never writes faverId
 * itself, on success or failure.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class UnfollowHospitalTask extends ProgressAsyncTask {
    final HospitalHomeFragment fragment;


    protected UnfollowHospitalTask(final HospitalHomeFragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return unfollowHospital();
    }

    public String unfollowHospital() throws OperationFailedException,
            JSONException {
        fragment.mStub.cancelHospitalFavorite(fragment.hospitalId);
        return null;
    }

    @Override
    protected void onSuccess(final Object o) throws PackageManager.NameNotFoundException {
        onUnfollowed((String) o);
    }

    protected void onUnfollowed(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        // The follow state changes only when that fetch finishes, not within this callback.
        new FetchFavIdTask(fragment, fragment.getActivity()).execute();
        ToastUtils.showToast(fragment.getActivity(), "取消关注");
    }
}
