/*
 * Drives the reply area of ConsultingListFragment during a send. It clears the input when the send
 * starts and refreshes the list when it completes or fails.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class ConsultingRefreshCallback implements ConsultSendCallback {
    final ConsultingListFragment fragment;

    ConsultingRefreshCallback(ConsultingListFragment f) {
        fragment = f;
    }

    @Override
    public void onStart() {
        fragment.replyLayout.clearInput();
    }

    @Override
    public void onComplete() {
        fragment.refresh();
    }

    @Override
    public void onError(Exception e) {
        if(e instanceof OperationFailedException) {
            int code = ((OperationFailedException) e).getCode();
            // A toast appears only for OperationFailedException codes 4, 5 or 6. Other codes and
            // other exceptions refresh silently.
            if(code == 4 || code == 5 || code == 6)
                ToastUtils.showIconToast(fragment.getActivity(), R.drawable.submit_faild, ErrorMessages.getErrorMessage(e));
        }

        ConsultingRefreshCallback.this.fragment.refresh();
    }
}
