/*
 * Fetches, in the background, the favorite id the server holds for the fragment's hospitalId and
 * hands it back to HospitalHomeFragment. On success the id goes into faverId; on failure faverId
 * becomes an empty string. dealCollect runs after either outcome, so the fragment's follow state
 * is refreshed.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class FetchFavIdTask extends RoboAsyncTask {
    final HospitalHomeFragment fragment;

    protected FetchFavIdTask(final HospitalHomeFragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchFavId();
    }

    public String fetchFavId() throws OperationFailedException,
            JSONException {
        return fragment.mStub.getFavoriteId(fragment.hospitalId);
    }

    @Override
    protected void onSuccess(final Object o) throws Exception {
        onFavIdFetched((String) o);
    }

    protected void onFavIdFetched(final String result) throws Exception {
        super.onSuccess(result);
        fragment.faverId = result;
        fragment.dealCollect();
    }

    @Override
    protected void onException(final Exception e) {
        // faverId is set before dealCollect so that, on failure, dealCollect sees an empty id
        // rather than one left over from an earlier fetch.
        fragment.faverId = "";
        fragment.dealCollect();
        super.onException(e);
    }
}
