/*
 * Fetches a doctor's video schedule in the background and shows it in the activity's list. call
 * delegates to loadSchedules, which asks the activity's ServerApi stub using the doctor id.
 * onSuccess casts the result, and deliverSchedules runs the base success handling before setting a
 * new list adapter.
 */
package com.talvetor.guahao.videoconsult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class VideoConsultScheduleTask extends ProgressAsyncTask {
    final VideoConsultScheduleActivity activity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadSchedules();
    }

    @Override
    protected void onSuccess(final Object t) throws PackageManager.NameNotFoundException {
        // Unchecked cast. It holds because loadSchedules returns this list type.
        List<VideoConsultScheduleListEntity> schedules = (List<VideoConsultScheduleListEntity>) t;
        deliverSchedules(schedules);
    }

    private String doctorId;

    protected VideoConsultScheduleTask(VideoConsultScheduleActivity activity, Activity context, String doctorId) {
        super(context);
        this.activity = activity;
        this.doctorId = doctorId;
    }

    /**
     * Server and JSON errors pass straight through to the base class's failure handling.
     */
    public List<VideoConsultScheduleListEntity> loadSchedules() throws OperationFailedException, JSONException {
        List<VideoConsultScheduleListEntity> schedules;
        schedules = activity.mStub.loadVideoSchedules(doctorId);
        return schedules;
    }

    protected void deliverSchedules(List<VideoConsultScheduleListEntity> t) throws PackageManager.NameNotFoundException {
        super.onSuccess(t);
        // A null or empty result leaves the list view's current adapter untouched.
        if (t != null && t.size() > 0) {
            activity.listView.setAdapter(new VideoConsultScheduleListAdapter(activity, activity, t));
        }

    }

}
