/*
 * Reacts to the stages of a consult message send for ExpertConsultingListFragment. The reply bar
 * is told when sending starts. Both success and failure reload the consult state from the server
 * and refresh the list.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.consult.ConsultSendCallback;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class ConsultCallbackImpl implements ConsultSendCallback {

	ConsultCallbackImpl(ExpertConsultingListFragment fragment) {
		this.fragment = fragment;
	}
	
	final ExpertConsultingListFragment fragment;
	
	@Override
	public void onComplete() {
        new LoadConsultStateTask(fragment, fragment.getActivity(), fragment.consultId).execute();
		fragment.refresh();
	}

	@Override
	public void onStart() {
		fragment.replyLayout.onSendStart();
	}

	@Override
	public void onError(Exception e) {
		// Only OperationFailedException gets a toast; other exceptions go straight to the reload.
		if (e instanceof OperationFailedException) {
			ToastUtils.showIconToast(fragment.getActivity(),
					R.drawable.submit_faild,
					ErrorMessages.getErrorMessage(e));
		}
        new LoadConsultStateTask(fragment, fragment.getActivity(), fragment.consultId).execute();
		fragment.refresh();		
	}

}
