/*
 * Uploads case images and then submits the video consult application, yielding the created order's
 * details. uploadImage turns one path string into a FileUploadResult. processUploaded receives the
 * list of results, which submitVideoApply joins into one URL string for the request. On success
 * the consult id and order number are stored on DoctorApplyVideoActivity before proceedAfterSubmit
 * runs; on failure the static submitting flag is cleared.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.FileUploadTask;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 图片上传并会诊申请
 *
 */
class VideoApplyTask extends FileUploadTask {
    final DoctorApplyVideoActivity activity;

    protected VideoApplyTask(DoctorApplyVideoActivity activity,
			Activity context, List<String> data) {
		super(context, data);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) throws NameNotFoundException {
        showOrderDetail((VideoOrderDetailEntity)result);
    }

	@Override
	public Object processUploaded(List list) throws OperationFailedException, JSONException {
		return submitVideoApply(list);
	}

	@Override
	public FileUploadResult uploadImage(String str) throws OperationFailedException, JSONException {
    	File file = new File(str);
        // Only the first entry of the upload response's data becomes the FileUploadResult.
        CaseHistoryUploadImageEntity obj = activity.mStub.uploadCaseHistoryImage(file, "/upload/consultimageandaudio");
        return new FileUploadResult().applyData(obj.getData().get(0));
    }

	public VideoOrderDetailEntity submitVideoApply(List<FileUploadResult> uploadedResults) throws OperationFailedException, JSONException{
		// 提交会诊申请
		DoctorVideoApplyReq request = new DoctorVideoApplyReq();
		// RequestJsonBuilder.requestVideoApply sends idCard as patientId, name as doctorId, symptoms as
		// disease, remark as content, email as images, phone as voiceFile, timestamp as scheduleId and
		// address as areaName.
		// currentContact and scheduleEntity must be set before this runs. A null currentContact
		// throws here.
		request.setIdCard(activity.currentContact.getPatientId()); // 就诊人编码
		request.setName(activity.scheduleEntity.getDate()); // 专家id
		request.setSymptoms(activity.diseaseTitle);
		request.setRemark(activity.description);
		request.setEmail(joinImageUrls(uploadedResults));
		request.setPhone(null);
		// With a null or empty schedule list the exception is caught and the request goes out
		// without setTimestamp having been called.
		try{
			request.setTimestamp(activity.scheduleEntity.getSchedules().get(0).getTime()); // 排班的id
		}catch(Exception e){

		}
		request.setAddress(activity.areaName);
		// The returned consult id is then used to fetch the full order detail, which is what this
		// method yields.
		long consultId = activity.mStub.applyVideoConsult(request); // 提交申请

		// 提交会诊申请之后，拿到咨询id，获得会诊详情
		VideoOrderDetailEntity detailEntity = activity.mStub.getVideoOrderDetail(consultId);

		return detailEntity;
	}

	private String joinImageUrls(List<FileUploadResult> uploadedResults) {
		// No uploaded files give null rather than an empty string.
		if (uploadedResults.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (FileUploadResult result : uploadedResults) {
			sb.append(result.getFileUrl()).append(",");
		}
		// Drops the trailing comma: urls a and b build "a,b," and return "a,b".
		return sb.substring(0, sb.length() - 1);
	}

	protected void showOrderDetail(VideoOrderDetailEntity entity) throws NameNotFoundException{
		super.onSuccess(entity);

		activity.consultId = entity.getConsultId();
		activity.orderNo = entity.getOrderNo();

		// The consult id and order number are already in place when proceedAfterSubmit runs.
		activity.proceedAfterSubmit();
	}

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // This class clears the flag only on the failure path.
        DoctorApplyVideoActivity.submitting = false;
    }
}
