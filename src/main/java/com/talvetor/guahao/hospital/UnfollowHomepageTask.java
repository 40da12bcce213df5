/*
 * Removes the homepage's hospital from favorites behind a progress indicator, then refreshes the
 * follow state. On success it starts FetchHomepageFavTask to reload favId, relabels the action bar
 * with the follow label and shows a toast. Errors are handled only by the base class.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

class UnfollowHomepageTask extends ProgressAsyncTask {
    final HospitalHomepageActivity activity;

    protected UnfollowHomepageTask(final HospitalHomepageActivity activity, final Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return unfollowHospital();
    }

    public String unfollowHospital() throws OperationFailedException,
            JSONException {
        // Cancellation is keyed by the activity's current favId, unlike the fragment task, which
        // uses the hospital id, so favId must hold the id fetched earlier.
        activity.stub.cancelHospitalFavorite(activity.favId);
        return null;
    }

    @Override
    protected void onSuccess(final Object o) throws PackageManager.NameNotFoundException {
        onHomepageUnfollowed((String) o);
    }

    protected void onHomepageUnfollowed(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        new FetchHomepageFavTask(activity, activity).execute();
        ActionBarHelper.setCustomActionBar(activity, activity.getSupportActionBar(),
                activity.getResources().getDrawable(R.drawable.ic_back), "医院主页", "关注", null);
        ToastUtils.showToast(activity, "取消关注");
    }
}
