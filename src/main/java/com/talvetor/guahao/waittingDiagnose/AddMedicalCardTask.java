/*
 * Sends the entered card to the server and, on success, shows a confirmation toast and closes
 * AddMedicalCardActivity.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class AddMedicalCardTask extends ProgressAsyncTask {
    final AddMedicalCardActivity activity;

    /**
     * The base class receives the plain Activity and the field keeps the typed one; callers pass
     * the same activity twice.
     */
    protected AddMedicalCardTask(AddMedicalCardActivity addMedicalCardActivity,
                                 Activity activity) {
        super(activity);
        this.activity = addMedicalCardActivity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return addMedicalCard();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        // The result is the String returned by addMedicalCard.
        onCardAdded((String) data);
    }

    public String addMedicalCard() throws OperationFailedException,
            JSONException {
        // "医保卡" sends type "1", and any other text, including "自费卡", sends "3". selectedContact is
        // non-null because submitCard checked it before starting this task.
        return activity.stub.addMedicalCard(activity.selectedContact.getContactId(),
                activity.cardNumberEdit.getText().toString().trim(),
                "医保卡".equals(activity.medicalStateView.getText().toString())?"1":"3",
                "" + activity.selectedContact.getRelation().getCode(), activity.hospitalId);
    }

    protected void onCardAdded(String data) throws PackageManager.NameNotFoundException {
        // Runs the base success handling before the toast and finish.
        super.onSuccess(data);
        ToastUtils.showToast(activity, "添加成功");
        // Closing the activity returns to the previous screen.
        activity.finish();
    }
}
