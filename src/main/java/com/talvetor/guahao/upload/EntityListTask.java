/*
 * Loads the navigation floor details for one id in the background and passes them to an
 * EntityListCallback. call fetches the list through the injected ServerApi. onSuccess casts it
 * back, and deliverResult runs the base success handling before notifying the callback.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

public class EntityListTask extends ProgressAsyncTask{
    private String id ;
    private EntityListCallback callback ;

    @Inject
    ServerApi mStub ;

    public EntityListTask(Activity activity,String id,EntityListCallback callback) {
        super(activity);
        this.id = id ;
        this.callback = callback ;
    }

    public Object call() throws OperationFailedException, JSONException {
        return loadFloorDetails();
    }

    public List<FloorDetailEntity> loadFloorDetails() throws OperationFailedException, JSONException {
        // No checking happens here; a null list is dropped later in deliverResult.
        return mStub.getNavigationFloorDetails(id);
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // Unchecked cast. result must be the list that loadFloorDetails returned.
        List<FloorDetailEntity> entity = (List<FloorDetailEntity>)result;
        deliverResult(entity);
    }

    protected void deliverResult(List<FloorDetailEntity> result)
            throws PackageManager.NameNotFoundException {
        // The base success handling always runs first, even when the list is null and the callback
        // is skipped.
        super.onSuccess(result);
        if (result != null ) {
            callback.onListLoaded(result);
        }
    }
}
