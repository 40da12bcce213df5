/*
 * Loads everything the hospital homepage activity needs in one background call, then builds its
 * screen. loadHomepage fetches the hospital detail, the favorite id when signed in, and the
 * feature menus, all keyed by brief's hospital id, and packs them into a HospitalDataBundle.
 * onHomepageLoaded installs the homepage layout, copies the bundle into the activity and wires the
 * module list. onException installs a failure layout instead.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.RelativeLayout;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class LoadHomepageTask extends ProgressAsyncTask {
    final HospitalHomepageActivity activity;

    protected LoadHomepageTask(final HospitalHomepageActivity activity, final Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadHomepage();
    }

    public HospitalDataBundle loadHomepage() throws OperationFailedException,
            JSONException {
        // brief must be set before execute, because every fetch here is keyed by its hospital id.
        HospitalEntity entity = activity.stub.getHospitalDetail(activity.brief.getHospId());
        if (activity.stub.isLoggedIn()) {
            // favId is written on the background thread as well as put in the bundle. When the
            // user is signed out it keeps its earlier value, and the bundle carries that value.
            activity.favId = activity.stub.getFavoriteId(activity.brief.getHospId());
        }
        ArrayList<ArrayList<String>> moduleList = activity.stub.getHospitalFeatureMenus(activity.brief.getHospId());
        // The favorite id travels in the bundle's name slot, and onHomepageLoaded reads it back
        // with getName.
        return new HospitalDataBundle(activity.favId, moduleList,
                entity);
    }

    @Override
    protected void onSuccess(final Object o) throws PackageManager.NameNotFoundException {
        onHomepageLoaded((HospitalDataBundle) o);
    }

    protected void onHomepageLoaded(final HospitalDataBundle result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        activity.setContentView(R.layout.gh_activity_hospitalhomepage);
        activity.supportInvalidateOptionsMenu();
        activity.entity = result.getHospital();
        if (activity.stub.isLoggedIn()) {
            activity.favId = result.getName();
        }
        activity.updateCollectAction(activity.favId);
        // Group 0 of the feature menus becomes the tag list that HospitalHomepageListAdapter
        // shows, and group 1 becomes the module keys that HospitalModuleClickListener matches;
        // both groups must exist or get throws.
        activity.entity.setTags((List) result.getGroups().get(0));
        activity.entity.setDepartments(result.getGroups().get(1));
        activity.initViews();
        activity.showHospitalInfo();
        // Passing this task lets the listener reach the activity at tap time.
        activity.listView.setOnItemClickListener(new HospitalModuleClickListener(this));
    }

    @Override
    protected void onException(final Exception e) {
        super.onException(e);
        // On failure the homepage layout is replaced by the load-failure layout under a titled
        // action bar. Tapping its error area starts a new LoadHomepageTask through
        // RetryClickListener, which repeats every fetch.
        activity.setContentView(R.layout.load_fail_layout);
        final com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(
                activity, activity.getSupportActionBar(), "医院主页");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        ((RelativeLayout) activity.findViewById(R.id.error_activity)).setOnClickListener(new RetryClickListener(this));
    }
}
