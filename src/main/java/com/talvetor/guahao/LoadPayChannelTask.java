/*
 * Loads the pay channels offered for the activity's hospital and hands them to showChannels on the
 * main thread. The hospital id is read once, in the constructor, so a later change to
 * activity.hospitalId does not affect a task already built. If the operation fails, the base
 * failure handling runs and the pay-channel screen is then finished.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadPayChannelTask extends ProgressAsyncTask {

    final AppointmentPayChannelActivity activity;
    private final String channelType;

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadPayChannels();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        onChannelsLoaded((List<KeyValueEntity>) t);
    }

    protected LoadPayChannelTask(AppointmentPayChannelActivity activity,
                                 Activity context) {
        super(context);
        this.activity = activity;
        this.channelType = activity.hospitalId;
    }

    public List<KeyValueEntity> loadPayChannels()
            throws OperationFailedException, JSONException {

        // loadItems takes an array; here it holds exactly one element, the hospital id kept as
        // channelType.
        List<KeyValueEntity> list = activity.payChannel
                .loadItems(new String[]{channelType});
        return list;

    }

    protected void onChannelsLoaded(List<KeyValueEntity> pairs)
            throws PackageManager.NameNotFoundException {

        super.onSuccess(pairs);
        activity.showChannels(pairs);
    }

    @Override
    public void notifyOperationFailed() {
        super.notifyOperationFailed();
        activity.finish();
    }
}
