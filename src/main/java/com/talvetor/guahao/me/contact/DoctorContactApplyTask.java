/*
 * Checks in the background how the contact chosen in ChooseContactByDoctorFragment relates to the
 * fragment's doctor and hospital, and the server's integer result decides what the UI does. Status
 * 0 marks the row selected; 1 shows a CenterPopup whose DoctorApplyDialogCallback can select the
 * row and start a new application; 2 shows a toast naming the contact and the doctor; any other
 * value does nothing. Exceptions appear as centered toasts with their message. markSelected shares
 * lastView and currentContact with the fragment, so checking one row clears the styling of the
 * previous one.
 */
package com.talvetor.guahao.me.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.push.chat.CenterPopup;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DoctorContactApplyTask extends RoboAsyncTask<Integer> {
    final ChooseContactByDoctorFragment fragment;
    /**
     * The tapped list row, which markSelected restyles as checked.
     */
    private View itemView;
    private ContactEntity contact;

    protected DoctorContactApplyTask(ChooseContactByDoctorFragment fragment, Context context, ContactEntity contact, View view) {
        super(context);
        this.fragment = fragment;
        this.itemView = view;
        this.contact = contact;
    }

    @Override
    public Integer call() throws OperationFailedException, JSONException {
        return fragment.mStub.getDoctorPatientRelation(fragment.entity.getDoctorId(), fragment.entity.getHospitalId(), contact.getContactId());
    }

    @Override
    protected void onException(Exception e) {
        ToastUtils.showCenteredToast(fragment.getActivity(), e.getMessage());
    }

    @Override
    protected void onSuccess(Integer t) {
        handleApplyStatus(t);
    }

    protected void handleApplyStatus(Integer t) {
        int tag = t.intValue();
        if (tag == 0) {
            markSelected();
        } else if (tag == 1) {
            showApplyConfirm();
        } else if (tag == 2){
            ToastUtils.showCenteredToast(fragment.getActivity(), fragment.getString(R.string.has_apply_tip, contact.getName(), fragment.entity.getDoctorName()));
        }
    }

    private void showApplyConfirm() {
        CenterPopup popup = new CenterPopup(fragment.getActivity(), R.layout.center_popup_doctor_tip);
        String msg = fragment.getResources().getString(R.string.doctor_apply_tip, contact.getName());
        popup.show(msg, "取消", "再次申请", new DoctorApplyDialogCallback(this));
    }

    final void markSelected() {
        // lastView is null before the first selection, so the clearing step is skipped then.
        if (fragment.lastView != null) {
            ImageView lastImage = (ImageView) fragment.lastView.findViewById(R.id.doctor_checked);
            TextView lastName = (TextView) fragment.lastView.findViewById(R.id.name);
            lastImage.setVisibility(View.GONE);
            // The previous row loses its check icon and its name turns gray, which is the
            // unselected styling.
            lastName.setTextColor(Color.GRAY);
        }

        ImageView image = (ImageView) itemView.findViewById(R.id.doctor_checked);
        TextView name = (TextView) itemView.findViewById(R.id.name);
        image.setVisibility(View.VISIBLE);
        name.setTextColor(fragment.getResources().getColor(R.color.green_common_btn));
        // Both fields are set last, so the next call clears this row and DoctorApplyDialogCallback
        // reads this contact.
        fragment.lastView = itemView;
        fragment.currentContact = contact;
    }
}
