/*
 * Adds the homepage's hospital to the user's favorites behind a progress indicator, then refreshes
 * the follow state. On success it starts FetchHomepageFavTask for the new favorite id, relabels
 * the action bar as followed and shows a toast. On failure favId is cleared to an empty string
 * after the base class handles the error.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class FollowHomepageTask extends ProgressAsyncTask {
    final HospitalHomepageActivity activity;

    protected FollowHomepageTask(final HospitalHomepageActivity activity, final Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return followHospital();
    }

    public String followHospital() throws OperationFailedException,
            JSONException {

        // addFavorites takes a list, so the single website id is wrapped in a one-element list.
        List<String> hospIds = new ArrayList<String>();
        hospIds.add(activity.entity.getWebsite());
        activity.stub.addFavorites(hospIds);
        return null;
    }

    @Override
    protected void onSuccess(final Object o) throws PackageManager.NameNotFoundException {
        onHomepageFollowed((String) o);
    }

    protected void onHomepageFollowed(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        // addFavorites returns no id, so a separate fetch fills favId; the action bar is relabeled
        // at once without waiting for it.
        new FetchHomepageFavTask(activity, activity).execute();
        ActionBarHelper.setCustomActionBar(activity, activity.getSupportActionBar(),
                activity.getResources().getDrawable(R.drawable.ic_back), "医院主页", "已关注", null);
        ToastUtils.showToast(activity, "关注成功");
    }

    @Override
    protected void onException(final Exception e) {
        super.onException(e);
        activity.favId = "";
    }
}
