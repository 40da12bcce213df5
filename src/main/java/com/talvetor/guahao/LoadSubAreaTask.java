/*
 * Loads the child areas of one entry in the activity's cityList in the background, using the index
 * given at construction. The result goes to buildCityList on the UI thread with that same index.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadSubAreaTask extends ProgressAsyncTask<List<CityEntity>> {
    final CurrentAreaChooseActivity activity;

    private int areaIndex;
    @Inject private ServerApi serverApi;

    @Override public List<CityEntity> call() throws OperationFailedException, JSONException {
        return loadSubAreas();
    }

    @Override protected void onSuccess(List<CityEntity> data)
            throws PackageManager.NameNotFoundException {
        showSubAreas(data);
    }

    protected LoadSubAreaTask(CurrentAreaChooseActivity activity, Activity context,
                              int areaIndex) {
        super(context);
        this.activity = activity;
        this.areaIndex = areaIndex;
    }

    public List<CityEntity> loadSubAreas() throws OperationFailedException, JSONException {
        // areaIndex must be a valid position in cityList when the task runs. The list is read on
        // the worker thread, not when the task is built.
        CityEntity parentArea = activity.cityList.get(areaIndex);
        return activity.mStub.getCitiesByParent(parentArea.getAreaId(), 0);
    }

    protected void showSubAreas(List<CityEntity> data) throws PackageManager.NameNotFoundException {
        super.onSuccess(data);
        // The same index that picked the parent is passed along with its children.
        activity.buildCityList(data, areaIndex);
    }
}
