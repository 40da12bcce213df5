/*
 * Fetches the free-expert doctor list by calling FreeExpertActivity.initViews from call. The
 * result then goes to the activity's onDataLoaded, or on failure the activity shows the error
 * message built from the exception.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class FreeExpertLoadTask extends ProgressAsyncTask
{
    final FreeExpertActivity activity;

    @Override
    public Object call() throws OperationFailedException, JSONException
    {
        return loadDoctors();
    }

    /**
     * The cast must match what initViews returns.
     */
    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException
    {
        DoctorListResult<RecommendDoctor> result = (DoctorListResult<RecommendDoctor>) object;
        onDoctorsLoaded(result);
    }

    protected FreeExpertLoadTask(FreeExpertActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    public DoctorListResult<RecommendDoctor> loadDoctors() throws
            OperationFailedException, JSONException
    {
        DoctorListResult<RecommendDoctor> result = activity.initViews();
        return result;
    }

    /**
     * onSuccess is overridden, so the parent's success handling runs only through this explicit
     * super call, and it runs before the activity sees the data.
     */
    protected void onDoctorsLoaded(DoctorListResult<RecommendDoctor> result) throws PackageManager.NameNotFoundException
    {
        super.onSuccess(result);
        activity.onDataLoaded(result);
    }

    @Override
    protected void onException(Exception e)
    {
        // Parent handling runs first, then the activity shows the message text.
        super.onException(e);
        activity.showError(ErrorMessages.getErrorMessage(e));
    }
}
