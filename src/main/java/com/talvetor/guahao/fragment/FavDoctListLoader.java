/*
 * Background loader for the favourite-doctor list: AsyncListLoader calls loadData(), which returns
 * whatever fragment.mStub.getFavoriteDoctors() gives. Server and JSON exceptions pass straight out
 * of loadData().
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class FavDoctListLoader extends AsyncListLoader {

    final FavDoctListFragment fragment;

    /**
     * The raw list is handed unchanged to AsyncListLoader.
     */
    FavDoctListLoader(FavDoctListFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadFavDoctors();
    }

    public List<DoctorBriefEntity> loadFavDoctors() throws OperationFailedException, JSONException {
        return fragment.mStub.getFavoriteDoctors();
    }
}
