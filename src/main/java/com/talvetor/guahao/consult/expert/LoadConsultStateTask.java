/*
 * Loads a consult's status from the server and updates ExpertConsultingListFragment to match.
 * call() fetches the status and then the doctor's photo, and keeps the photo in a field that
 * onSuccess reads back. applyConsultState pushes the doctor id and photo into the adapter and the
 * reply bar. It then picks the reply-bar mode from the status code and hands the states to
 * ConsultingListAdapter.updateStatus.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.consult.before.ConsultState;
import com.talvetor.guahao.consult.before.ConsultStatusInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadConsultStateTask extends RoboAsyncTask {

	/**
	 * Set in fetchConsultState and read in applyConsultState, so it holds a value only after
	 * call() has finished.
	 */
	private String doctorPhoto;

	protected LoadConsultStateTask(ExpertConsultingListFragment fragment, Context activity, String id) {
		super(activity);
		this.fragment = fragment;
		consultId = id;
	}

	final ExpertConsultingListFragment fragment;

	private String consultId;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return fetchConsultState();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException,
			OperationFailedException {

		applyConsultState((ConsultStatusInfo) t);
	}

	public ConsultStatusInfo fetchConsultState()
			throws OperationFailedException, JSONException {

		// The photo lookup needs the doctor id from this status, so the two requests must run in
		// this order.
		ConsultStatusInfo status = fragment.mStub
				.loadBeforeConsult(consultId);

		// 读取医生头像
		doctorPhoto = fragment.mStub
				.getDoctorDetail(status.getDoctorId()).getPhoto();
		return status;
	}

	protected void applyConsultState(ConsultStatusInfo status)
			throws PackageManager.NameNotFoundException, OperationFailedException {

		int state = status.getStatus();

		fragment.expertId = status.getDoctorId();
		fragment.replyLayout.setExpertId(fragment.expertId);
		((ConsultingListAdapter) fragment.getListAdapter()).setDoctorId(fragment.expertId);
		((ConsultingListAdapter) fragment.getListAdapter()).setDoctorPhoto(doctorPhoto);
		fragment.entity.setConsultId(consultId);
		
		// The first matching branch wins; a status code with no branch leaves the reply bar as it
		// was.
		if(state == ConsultState.needAppraise.getCode()) {
			fragment.replyLayout.showNeedAppraise(fragment.entity);
		} else if(state == ConsultState.consultOverNeedAppraise.getCode()) {
			fragment.replyLayout.showConsultOver(fragment.entity);
		} else if(state == ConsultState.appraised.getCode()) {
			fragment.replyLayout.showAppraised();
		} else if(state == ConsultState.defaultAppraise.getCode()) {
			fragment.replyLayout.showDefaultAppraise();
		} else if(state == ConsultState.closed.getCode()) {
			// Pay status 3 or 4 adds the refund text to the closed view.
			if(status.getIsPay() == 4 || status.getIsPay() == 3) {
				fragment.replyLayout.showClosed(fragment.getString(R.string.tuifei));
			} else {
				fragment.replyLayout.showClosed("");
			}
		} else if (state == ConsultState.needAppraise.getCode()
				|| state == ConsultState.replyed.getCode()
				|| state == ConsultState.replayWatiReply.getCode()) {
			fragment.replyLayout.showReply(fragment.entity);
		} else if (state == ConsultState.watiReply.getCode()) {
			fragment.replyLayout
					.showWaitReply();
		}

		// 剩余问题数为0
		if (0 == status.getSurplusAskNum()) {
			
			// With no questions left, the earlier choice is overridden. A consult waiting for a
			// reply shows the no-questions view; any other state shows the consult-over view.
			if (state == ConsultState.watiReply.getCode()) {
				fragment.replyLayout.showNoAskLeft();
			} else {
				fragment.replyLayout
						.showConsultOver(fragment.entity);
			}
		}
		// The remaining count is shown whatever the state.
		fragment.replyLayout.setConsultNumber(status.getSurplusAskNum());
		((ConsultingListAdapter) fragment.getListAdapter()).updateStatus(state, status.getIsPay(),
				status.getRefundType());
	}
}
