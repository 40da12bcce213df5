/*
 * Fetches the home menu configuration through HomeCZFragment's server stub off the UI thread. Once
 * loaded, it hands the list to the fragment's setHomeConfig. call returns the list through
 * loadHomeConfig, and onSuccess casts it back and runs base class success handling before applying
 * it.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class HomeConfigTask extends ProgressAsyncTask {
    /**
     * Fragment that supplies the stub and receives the loaded configuration.
     */
    final HomeCZFragment fragment;

    protected HomeConfigTask(HomeCZFragment homeCZFragment, Activity activity) {
        super(activity);
        fragment = homeCZFragment;
    }

    public List<HomeConfigItem> loadHomeConfig() throws OperationFailedException, JSONException {
        return fragment.mStub.getHomeConfig();
    }

    protected void applyHomeConfig(List<HomeConfigItem> homeconfigitemlist) throws PackageManager.NameNotFoundException {
        super.onSuccess(homeconfigitemlist);
        fragment.setHomeConfig(homeconfigitemlist);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadHomeConfig();
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
        applyHomeConfig((List) obj);
    }
}
