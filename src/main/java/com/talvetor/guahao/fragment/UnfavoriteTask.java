/*
 * Removes one doctor from the favourites in the background, then refreshes FavDoctListFragment.
 * call() goes through cancelFavorite(), which returns null whenever the server call does not
 * throw. onSuccess() goes through showUnfavoriteSuccess(), which lets ProgressAsyncTask finish,
 * shows a toast, refreshes the list and turns on the action-bar refresh indicator.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class UnfavoriteTask extends ProgressAsyncTask<String> {
    final FavDoctListFragment fragment;

    @Override
    public String call() throws OperationFailedException, JSONException {
        return cancelFavorite();
    }

    @Override
    protected void onSuccess(String str) throws PackageManager.NameNotFoundException {
        showUnfavoriteSuccess(str);
    }
    /**
     * Holds the value that FavDoctDeleteListener passes in, which is the long-pressed item's
     * getDoctorName().
     */
    private final String doctorId;

    public UnfavoriteTask(FavDoctListFragment fragment, final Activity context,String item) {
        super(context);
        this.fragment = fragment;
        this.doctorId = item;
    }

    public String cancelFavorite() throws OperationFailedException,JSONException {
        fragment.mStub.cancelDoctorFavorite(this.doctorId);
        return null;
    }

    protected void showUnfavoriteSuccess(String str) throws PackageManager.NameNotFoundException {
        super.onSuccess(str);
        ToastUtils.showToast(getActivity(), "取消收藏成功");
        fragment.refresh();
        ActionBarHelper.setRefreshIndicator(fragment.mOptionsMenu, true);
        fragment.refresh();
    }
}
