/*
 * Reacts to the stages of sending a consult reply. It clears the input box when sending starts.
 * When sending ends, whether it succeeded or failed, it reloads the consultation state and
 * refreshes the message list.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.consult.ConsultSendCallback;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class ConsultReplyCallback implements ConsultSendCallback {
    final BeforeConsultingListFragment fragment;

    ConsultReplyCallback(BeforeConsultingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // A new ConsultStateLoadTask is created each time, since each task instance is executed
        // here once.
        ConsultStateLoadTask consultStateLoadTask = new ConsultStateLoadTask(
                fragment, fragment.getActivity(), fragment.consultId);
        consultStateLoadTask.execute();
        fragment.refresh();
    }

    @Override
    public void onStart() {
        fragment.replyLayout.clearInput();
    }


    @Override
    public void onError(Exception e) {
        // Only OperationFailedException produces an error toast. Any other exception is not shown,
        // but the state reload and refresh below still run.
        if (e instanceof OperationFailedException) {
            ToastUtils.showIconToast(fragment.getActivity(),
                    R.drawable.submit_faild,
                    ErrorMessages.getErrorMessage(e));
        }

        ConsultStateLoadTask consultStateLoadTask = new ConsultStateLoadTask(
                fragment, fragment.getActivity(), fragment.consultId);
        consultStateLoadTask.execute();
        fragment.refresh();
    }

}
