/*
 * Fetches the consult banners in the background and, on success, fills the fragment's gallery and
 * starts its carousel. call() runs loadBanners against fragment.serverApi, and onSuccess casts the
 * result back to a banner list for showBanners.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class BannerLoadTask extends ProgressAsyncTask {
    final ConsultHomeFragment2 fragment;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadBanners();
    }

    @Override
    protected void onSuccess(Object result)  throws PackageManager.NameNotFoundException{
        showBanners((List<ConsultBanner>) result);
    }

    public BannerLoadTask(ConsultHomeFragment2 f, Activity activity) {
        super(activity, false, false);
        fragment = f;
    }

    public List<ConsultBanner> loadBanners() throws OperationFailedException, JSONException {
        return fragment.serverApi.getConsultBanners();
    }

    protected void showBanners(List<ConsultBanner> banners)  throws PackageManager.NameNotFoundException{
        // The base success handling runs first, before the adapter and selection are changed.
        super.onSuccess(banners);
        GalleryImageAdapter imageAdapter = new GalleryImageAdapter(fragment.getActivity(), banners);
        fragment.advertisementVp.setAdapter(imageAdapter);

        int length = banners.size();
        if(length > 2) {
            // start far from both ends so the gallery can scroll in either direction
            int startPosition = Integer.MAX_VALUE / (length * 2) * length;
            // Example with 3 banners: Integer.MAX_VALUE / 6 is 357913941, and times 3 gives
            // 1073741823. That is a multiple of 3, so the first banner is selected. With two or
            // fewer banners the default selection stays.
            fragment.advertisementVp.setSelection(startPosition);
        }
        // The list is stored on the fragment before startBannerCarousel runs.
        fragment.dealPoints(length);
        fragment.mBannerList = banners;
        fragment.startBannerCarousel();
    }

}
