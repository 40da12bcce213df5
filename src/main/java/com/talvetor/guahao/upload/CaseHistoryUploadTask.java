/*
 * Uploads a local case-history image in the background and hands an accepted result to a subclass.
 * call runs upload off the UI thread. upload checks that the file exists, sends it with the token
 * through the injected ServerApi and rejects any response whose code is not "0". The entity then
 * goes through onSuccess and handleResult to the abstract onUploaded. Failures end in onException,
 * which closes the progress dialog, re-enables the optional button and shows an error toast.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import java.io.File;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public abstract class CaseHistoryUploadTask extends RoboAsyncTask{

	private Activity activity ;
	@Inject
	private ServerApi mStub;
	private String imagePath;
	private String token ;
	private ProgressDialog progressDialog;
	/**
	 * Only the five-argument constructor sets this; otherwise it stays null, which onException
	 * allows for.
	 */
	private Button button;

	protected CaseHistoryUploadTask(Activity activity, String imagePath,
                                    String token, ProgressDialog progressDialog) {
		super(activity);
		this.imagePath = imagePath;
		this.activity = activity ;
		this.token = token ;
		this.progressDialog = progressDialog;
	}

	protected CaseHistoryUploadTask(Activity activity, String imagePath,
									String token, ProgressDialog progressDialog,Button button) {
		super(activity);
		this.imagePath = imagePath;
		this.activity = activity ;
		this.token = token ;
		this.progressDialog = progressDialog;
		this.button = button;
	}


	@Override
	public Object call() throws OperationFailedException, JSONException {
		return upload();
	}
	/**
	 * Throws instead of returning null, so a missing file or a rejected upload goes to onException
	 * rather than onSuccess.
	 */
	public CaseHistoryUploadImageEntity upload() throws OperationFailedException, JSONException {
		final File file = new File(imagePath);
		if (!file.exists()) {
			throw new OperationFailedException("路径为" + imagePath
					+ "的图片不存在");
		}
		CaseHistoryUploadImageEntity result = mStub.uploadCaseHistoryImage(file,token);
		// "0" is the only code treated as success; any other code, such as "1", becomes an
		// OperationFailedException.
		if (!result.getCode().equals("0")) {
			throw new OperationFailedException("图片上传失败");
		}
		return result;
	}

	@Override
	public void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
		CaseHistoryUploadImageEntity entity = (CaseHistoryUploadImageEntity)result;
		handleResult(entity);
	}

	/**
	 * Repeats the "0" check from upload, so onUploaded only ever receives an entity whose code is
	 * "0".
	 */
	public void handleResult(CaseHistoryUploadImageEntity entity)
			throws PackageManager.NameNotFoundException, OperationFailedException {
		String code = entity.getCode();
		if ("0".equals(code)) {
			onUploaded(entity);
			return;
		}
		throw new OperationFailedException("图片上传失败");
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		// The button is re-enabled only when a showing dialog was cancelled; if no dialog is
		// showing, the button is left as it is.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
			if(button != null) button.setEnabled(true);
		}
		// ErrorMessages maps the exception to the toast text.
		ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
	}

	public abstract void onUploaded(CaseHistoryUploadImageEntity result);
}
