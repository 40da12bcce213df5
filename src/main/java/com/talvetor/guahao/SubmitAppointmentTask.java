/*
 * Submits the appointment form to the server path in the background and shows the pay-type menu
 * with the integer the server returns. It makes the same getPayType call as PayStateTask, but
 * passes the result to showPayTypeMenu instead of choosing a verification path itself.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class SubmitAppointmentTask extends ProgressAsyncTask {

    final AppointmentInfoActivity activity;
    private int payType;
    private List<NameValuePair> formParams;
    private final String path;

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return submitAppointment();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        // Callers get here only with a non-null Integer from getPayType.
        onAppointmentSubmitted((Integer) t);
    }

    protected SubmitAppointmentTask(AppointmentInfoActivity activity,
                                    Activity context, String path,
                                    List<NameValuePair> formParams, int payType) {
        super(context);
        this.activity = activity;
        this.path = path;
        this.formParams = formParams;
        this.payType = payType;
    }

    public Integer submitAppointment() throws OperationFailedException,
            JSONException {

        // formParams and payType are passed exactly as given to the constructor. The list is
        // stored by reference there, so any change made to it before call runs reaches the
        // request.
        return activity.mStub.getPayType(path, formParams,
                this.payType);

    }

    protected void onAppointmentSubmitted(Integer payType)
            throws PackageManager.NameNotFoundException {

        super.onSuccess(payType);
        activity.showPayTypeMenu(payType);
    }
}
