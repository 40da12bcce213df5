/*
 * Popup callback for the re-apply prompt raised by DoctorContactApplyTask; sure does nothing, and
 * cancle selects the contact and starts DoctorSubmitApplyActivity with request code 10.
 */
package com.talvetor.guahao.me.contact;

import com.talvetor.guahao.doctor.DoctorSubmitApplyActivity;
import com.talvetor.guahao.push.chat.PopupCallback;

class DoctorApplyDialogCallback implements PopupCallback {
    final DoctorContactApplyTask applyTask;

    DoctorApplyDialogCallback(DoctorContactApplyTask applyTask) {
        this.applyTask = applyTask;
    }

    @Override
    public void sure() {
    }

    @Override
    public void cancle() {
        // markSelected must run first because it sets fragment.currentContact, which the intent
        // below reads.
        applyTask.markSelected();
        applyTask.fragment.startActivityForResult(DoctorSubmitApplyActivity.createIntent(applyTask.fragment.getActivity(),
                applyTask.fragment.entity, applyTask.fragment.currentContact), 10);
    }
}
