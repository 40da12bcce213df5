/*
 * Loads the favorite id for the hospital shown in HospitalHomepageActivity, keyed by the entity's
 * website value, and pushes it into favId and the collect action. FollowHomepageTask and
 * UnfollowHomepageTask start it after their server calls so the action reflects the new state.
 * Only the success path writes favId; on failure it keeps its previous value.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class FetchHomepageFavTask extends RoboAsyncTask {
    final HospitalHomepageActivity activity;

    protected FetchHomepageFavTask(final HospitalHomepageActivity activity, final Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchHomepageFav();
    }

    public String fetchHomepageFav() throws OperationFailedException,
            JSONException {
        // entity must already be set, as LoadHomepageTask does, or this dereference throws
        // NullPointerException on the background thread.
        return activity.stub
                .getFavoriteId(activity.entity.getWebsite());
    }

    @Override
    protected void onSuccess(final Object o) throws Exception {
        onHomepageFavFetched((String) o);
    }

    protected void onHomepageFavFetched(final String result) throws Exception {
        super.onSuccess(result);
        // updateCollectAction reads the value just stored.
        activity.favId = result;
        activity.updateCollectAction(activity.favId);
    }
}
