/*
 * Fetches adverts in the background and, on success, replaces the fragment's help button with an
 * advert image. call() runs on a worker thread through loadAdvert(), which keeps only the first
 * entry returned by fragment.mStub. onSuccess() then runs showAdvert() on the UI thread, which
 * stores the entity in fragment.mAdvertisment and loads its image with fragment.mImageDecorator.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.AdvertEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class AdvertLoadTask extends RoboAsyncTask<AdvertEntity> {
    final GuahaoFragment fragment;

    @Override
    public AdvertEntity call() throws OperationFailedException, JSONException {
        return loadAdvert();
    }

    @Override
    protected void onSuccess(AdvertEntity entity) throws PackageManager.NameNotFoundException, OperationFailedException {
        showAdvert(entity);
    }

    protected AdvertLoadTask(GuahaoFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    public AdvertEntity loadAdvert() throws OperationFailedException, JSONException {
        // An empty advert list makes get(0) throw IndexOutOfBoundsException inside call(), so
        // onSuccess is never reached and the views keep their layout state.
        return fragment.mStub.getAdverts().get(0);
    }

    protected void showAdvert(AdvertEntity advertEntity) throws PackageManager.NameNotFoundException, OperationFailedException {
        fragment.mAdvertisment = advertEntity;
        // Both view lookups go through getView(), so the fragment's view must still exist when the
        // task finishes.
        fragment.getView().findViewById(R.id.guahao_help_btn).setVisibility(View.GONE);
        ImageView advertView = (ImageView) fragment.getView().findViewById(R.id.btnHealthLink);
        advertView.setVisibility(View.VISIBLE);
        com.image.loader.ImageLoader.getInstance(this.getContext()).displayImage(advertEntity.getImageUrl(), advertView, fragment.mImageDecorator);
    }
}
