/*
 * Saves a registration in the background with activity.mStub.addClinicDossier, passing the patient
 * id, schedule id and entity. On success it runs ProgressAsyncTask's own success handling and
 * shows a toast. It then returns RESULT_OK to the starting activity, with the entity and the
 * returned string as the dossierId extra, and finishes.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SaveGuahaoTask extends ProgressAsyncTask {
    final AddGuahaoInfoActivity activity;
    private Activity context;
    private String patientId;
    private String scheduleId;
    private GuahaoEntity guahaoEntity;

    protected SaveGuahaoTask(AddGuahaoInfoActivity activity, Activity context,
            String patientId, String scheduleId, GuahaoEntity entity) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.patientId = patientId;
        this.scheduleId = scheduleId;
        this.guahaoEntity = entity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return saveGuahao();
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException {
        onGuahaoSaved((String) result);
    }

    /**
     * Returns addClinicDossier's string unchanged; onGuahaoSaved passes it on as the dossierId.
     */
    public String saveGuahao() throws OperationFailedException, JSONException {
        return activity.mStub.addClinicDossier(
                patientId, scheduleId, guahaoEntity);
    }

    protected void onGuahaoSaved(String result)
            throws PackageManager.NameNotFoundException {
        // The base success handling runs before the toast and the result intent.
        super.onSuccess(result);
        ToastUtils.showToast(getActivity(), "提交成功");

        Intent intent = new Intent();
        intent.putExtra("guahaoEntity", guahaoEntity);
        intent.putExtra("dossierId", result);
        // setResult must come before finish, or the caller would not receive this result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
