/*
 * Fetches the wait count for the current video order and shows it in the wait label, with the
 * count wrapped in a red font tag and rendered as HTML. A count of zero also calls handleStatus(1)
 * on the activity before the label is set.
 */
package com.talvetor.guahao.video;

import android.content.pm.PackageManager;
import android.text.Html;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadWaitNumberTask extends RoboAsyncTask<Integer>
{
    
    final VideoOrderDetailActivity activity;
    
    protected LoadWaitNumberTask(VideoOrderDetailActivity context)
    {
        super(context);
        activity = context;
    }
    
    @Override
    public Integer call() throws OperationFailedException, JSONException
    {
        return fetchWaitNumber();
    }
    
    public Integer fetchWaitNumber() throws OperationFailedException, JSONException
    {
        return activity.mStub.getVideoConsultWaitCount(activity.orderId);
    }
    
    @Override
    protected void onSuccess(Integer result) throws PackageManager.NameNotFoundException,
            OperationFailedException
    {
        handleWaitNumber(result);
    }
    
    protected void handleWaitNumber(Integer result) throws PackageManager.NameNotFoundException,
            OperationFailedException
    {
        
        // At zero, the status change runs first, and the label is still updated afterwards to show
        // 0.
        if (result.intValue() == 0)
        {
            activity.handleStatus(1);
        }
        
        // The count becomes an argument of the string resource. For example, 3 is inserted as
        // <font color=#cc0000>3</font>, which Html.fromHtml renders in red.
        activity.waitNumber.setText(Html.fromHtml(activity.getResources().getString(
                R.string.video_wait_number, "<font color=#cc0000>" + result + "</font>")));
    }
}
