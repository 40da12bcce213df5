/*
 * Loads a hospital's detail for HospitalHomeFragment in the background, then fills the fragment's
 * views. loadHospital writes the entity straight into fragment.entity, adds module data from the
 * second feature-menu list and stores the favorite id in the entity's description field.
 * showHospital builds a HospitalBriefEntity from that entity, shows the info, scroll content and
 * image, posts a ScrollToTopRunnable and hands the favorite id to dealCollect.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class LoadHospitalTask extends ProgressAsyncTask {

	final HospitalHomeFragment fragment;

	public LoadHospitalTask(HospitalHomeFragment fragment,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadHospital();
	}

	public HospitalEntity loadHospital() throws OperationFailedException,
			JSONException {

		fragment.entity = fragment.mStub.getHospitalDetail(fragment.hospitalId);
		ArrayList<ArrayList<String>> list = fragment.mStub.getHospitalFeatureMenus(fragment.hospitalId);
		// A "daohang" entry in the second menu list sets the entity's favorite flag. The list must
		// have at least two entries or get(1) throws.
		if (list.get(1).contains("daohang")){
			fragment.entity.setFavorite(true);
		}
		fragment.entity.setModules(fragment.dealModules(list.get(1)));
		// A failing favorite lookup does not fail the load: OperationFailedException leaves an
		// empty description and the detail still loads. A JSONException still propagates and fails
		// the task.
		try {
			if (fragment.mStub.isLoggedIn()) {
				fragment.entity.setDescription(fragment.mStub
						.getFavoriteId(fragment.hospitalId));
			} else {
				fragment.entity.setDescription("");
			}

		} catch (OperationFailedException e) {
			fragment.entity.setDescription("");
		}
		return fragment.entity;
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		showHospital((HospitalEntity) t);
	}

	protected void showHospital(HospitalEntity result)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        fragment.brief = new HospitalBriefEntity();
        // Brief fields are mapped from entity getters with other names: website gives the id, code
        // gives the latitude and region gives the longitude.
        fragment.brief.setHospId(result.getWebsite());
        fragment.brief.setHospAddr(result.getAddress());
        try {
            fragment.brief.setHospLatitude(Double.valueOf(Double
                    .parseDouble(result.getCode())));
            fragment.brief.setHospLongitude(Double.valueOf(Double
                    .parseDouble(result.getRegion())));
        } catch (NumberFormatException ne) {
            fragment.brief.setHospLatitude(Double.valueOf(0.0d));
            fragment.brief.setHospLongitude(Double.valueOf(0.0d));
        }

        fragment.brief.setHospLevel(result.getLevel());
        fragment.brief.setHospName(result.getName());

		fragment.showInfo(result);
        fragment.showScroll(result);
        com.image.loader.ImageLoader imageLoader = com.image.loader.ImageLoader.getInstance(fragment.getActivity());
        imageLoader.displayImage(result.getShortName(), fragment.hospitalIv);
        // Posting puts the scroll on the view's message queue, so it runs after the content set
        // above instead of during this callback.
        fragment.fatherView.post(new ScrollToTopRunnable(fragment));
        // Reads back the favorite id that loadHospital stored in description.
        fragment.faverId = result.getDescription();
        fragment.dealCollect();
    }

}
