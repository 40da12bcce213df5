/*
 * Saves a prescription against the chosen record in the background and closes ChoseMedical on
 * success. Two ids are sent: activity.recipeId from the intent, and this task's recipeId, which
 * the click listener fills from the tapped row's getPrognosis value. The returned string only goes
 * to the parent's success handling before a 保存成功 toast. With no onException override, a failure
 * keeps the screen open.
 */
package com.talvetor.guahao.reports;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SaveRecipeTask extends ProgressAsyncTask {
    final ChoseMedical activity;
    private String recipeId;

    public Object call() throws OperationFailedException, JSONException {
        return this.saveRecipe();
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        this.onSaveSuccess((String)result);
    }

    protected SaveRecipeTask(ChoseMedical medical, Activity activity,String recipeId) {
        super(activity);
        this.activity = medical;
        this.recipeId = recipeId;
    }

    /**
     * The field and the activity share the name recipeId, so the this.activity prefix alone tells
     * the intent id from the row value.
     */
    public String saveRecipe() throws OperationFailedException, JSONException {
        String shareUrl= this.activity.stub.saveRecipeToDossier(activity.patientId,this.activity.recipeId,recipeId);
        return shareUrl;
    }

    protected void onSaveSuccess(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        ToastUtils.showToast(activity,"保存成功");
        this.activity.finish();
    }

}
