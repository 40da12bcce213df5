/*
 * Fetches a meeting by id on a background thread through the activity's server stub and stores it
 * on the activity. Unless the user has cancelled in the meantime, it then hides the cancel button
 * and joins the conference. On failure it shows the playing error and sets canAgree back to true.
 */
package com.talvetor.guahao.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadMeetingTask extends RoboAsyncTask<MeetingEntity> {
    final LockActivity activity;
    private long meetingId;

    protected LoadMeetingTask(LockActivity activity, Context context, long meetingId) {
        super(context);
        this.activity = activity;
        this.meetingId = meetingId;
    }

    @Override
    public MeetingEntity call() throws OperationFailedException, JSONException {
        return fetchMeeting();
    }

    public MeetingEntity fetchMeeting() throws OperationFailedException, JSONException {
        return activity.mStub.getMeeting(this.meetingId);
    }

    @Override
    protected void onSuccess(MeetingEntity meeting) throws PackageManager.NameNotFoundException, OperationFailedException {
        this.handleResult(meeting);

    }

    protected void handleResult(MeetingEntity meeting) throws PackageManager.NameNotFoundException, OperationFailedException {

        // The meeting is stored even when the wait was cancelled, so the activity keeps the
        // fetched entity either way.
        activity.meetingEntity = meeting;

        // The cancelled flag is read after the network round trip, so a cancel made while the
        // request was in flight stops the join.
        if (!this.activity.cancelled) {
            activity.cancelButton.setVisibility(View.GONE);
            activity.joinConference();
        }
    }

    @Override
    protected void onException(Exception error) {
        super.onException(error);
        this.activity.showPlayingError();
        // Sets canAgree to true again after a failed fetch, once the error has been shown.
        this.activity.canAgree = true;
    }
}
