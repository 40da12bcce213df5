/*
 * Runs one diagnosis step in the background for DiagnoseChooseActivity and acts on the answer.
 * call fetches a DiagnoseEntity through the activity's mStub, choosing the request from mode and
 * hospitalId and reading the current step from the activity's diagnoseStack. onSuccess then either
 * adds the entity to that stack and shows it, or opens DiagnoseResultActivity with it.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class DiagnoseTask extends ProgressAsyncTask {
	private int mode;

	final DiagnoseChooseActivity activity;

	protected DiagnoseTask(DiagnoseChooseActivity diagnoseChooseActivity,
			Activity activity_type, int mode) {
		super(activity_type);
		this.activity = diagnoseChooseActivity;
		this.mode = mode;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return diagnose();
	}

	public DiagnoseEntity diagnose() throws OperationFailedException,
			JSONException {
		DiagnoseEntity entity;
		// Mode 0 asks by the activity's chosen symptom. Any other mode continues from the entity
		// that diagnoseStack.peek returns, and asks inside the hospital only when hospitalId is
		// set.
		if (mode == 0) {
			entity = activity.mStub.diagnoseBySymptom(activity.symptom,
					activity.hospitalId);
		} else if (null == activity.hospitalId) {
			entity = activity.mStub.diagnose(
					activity.diagnoseStack.peek());
		} else {
			entity = activity.mStub.diagnoseInHospital(
					activity.diagnoseStack.peek(), activity.hospitalId);
		}

		return entity;
	}

	@Override
	protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
		handleDiagnose((DiagnoseEntity) obj);
	}

	protected void handleDiagnose(DiagnoseEntity diagnoseEntity)
			throws PackageManager.NameNotFoundException {
		// The base class is told of success first; a null entity then does nothing more.
		super.onSuccess(diagnoseEntity);
		if (null != diagnoseEntity) {
			if ("0".equals(diagnoseEntity.remark)) {// 表示判断不是疾病点粗详情，可以继续诊断
				activity.diagnoseStack.add(diagnoseEntity);
				activity.showDiagnose(diagnoseEntity);

			} else { // 判断为疾病了，跳到疾病页显示
				Intent intent = new Intent(activity,
						DiagnoseResultActivity.class);
				intent.putExtra("DIAGNOSE", diagnoseEntity);
				intent.putExtra("hospitalId", activity.hospitalId);
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
