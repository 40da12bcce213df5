/*
 * Asks the server for the pay state of an appointment, then either starts phone verification
 * directly or first shows a prompt whose buttons decide the payment mode. loadPayState posts the
 * form to path with the chosen pay type. onPayStateReceived compares the returned state with the
 * activity's selected index and its confirmed flag. The prompt listeners hold this task and reach
 * the activity through its activity field, so every path except the Back button ends in
 * startVerifyPhone.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

class PayStateTask extends ProgressAsyncTask {

    final AppointmentInfoActivity activity;
    private int payType;
    private List<NameValuePair> formParams;
    private final String path;

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadPayState();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        onPayStateReceived((Integer) t);
    }

    protected PayStateTask(AppointmentInfoActivity activity,
                           Activity context, String path,
                           List<NameValuePair> formParams, int payType) {
        super(context);
        this.activity = activity;
        this.path = path;
        this.formParams = formParams;
        this.payType = payType;
    }

    public Integer loadPayState() throws OperationFailedException,
            JSONException {
        return activity.mStub.getPayType(path, formParams,
                this.payType);

    }

    protected void onPayStateReceived(Integer payState)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(payState);
        // getSelectedIndex() of -1 lets the server state alone decide. 2 asks, 1 forces online, 0
        // forces offline, and anything else keeps the current setting.
        if (activity.getSelectedIndex() == -1) {
            if (payState.intValue() == 2) {
                showOnlinePayPrompt(payState.intValue());
            } else if (payState.intValue() == 1) {
                activity.setOnlinePayment(true);
                activity.startVerifyPhone();
            } else if (payState.intValue() == 0) {
                activity.setOnlinePayment(false);
                activity.startVerifyPhone();
            } else {
                activity.startVerifyPhone();
            }
        } else {
            // The server state matches getSelectedIndex(), so verification proceeds without a
            // prompt.
            if (payState.intValue() != activity.getSelectedIndex()) {
                // When the state differs from the selection and the submit entity is confirmed,
                // only state 0 prompts. For example, selected 1 with state 0 shows the
                // appointment_online_pay_failed_underline message, and Continue then applies
                // isOnlinePayment(0).
                if (activity.submitEntity.isConfirmed()) {
                    if (payState.intValue() == 0) {
                        showPayFailedPrompt(
                                payState.intValue(),
                                R.string.appointment_online_pay_failed_underline);
                    } else {
                        activity.startVerifyPhone();
                    }
                } else {
                    // When unconfirmed with a differing state, 1 shows the online-failed prompt
                    // and 2 shows the online suggestion. Any other value, such as 0 when 1 is
                    // selected, goes straight to verification.
                    if (payState.intValue() == 1) {
                        showPayFailedPrompt(payState.intValue(),
                                R.string.appointment_online_pay_failed_online);
                    } else if (payState.intValue() == 2) {
                        showOnlinePayPrompt(payState.intValue());
                    } else {
                        activity.startVerifyPhone();
                    }
                }
            } else {
                activity.startVerifyPhone();
            }
        }

    }

    /**
     * The positive button switches the payment mode according to the given state and then
     * verifies; the negative button verifies with the current setting unchanged.
     */
    private void showOnlinePayPrompt(int payState) {

        new AlertDialog.Builder(activity)
                .setMessage(R.string.appointment_online_pay_suggest)
                .setTitle("提醒")
                .setPositiveButton(
                        R.string.appointment_info_choose_paytype_online,
                        new PayOnlineListener(this, payState))
                .setNegativeButton(
                        R.string.appointment_info_choose_paytype_underline,
                        new PayDialogCancelListener(this)).create().show();

    }

    /**
     * Continue applies the given state through PayContinueListener and then verifies; Back only
     * closes the dialog, leaving the user on the appointment screen.
     */
    private void showPayFailedPrompt(int payState, int resId) {
        new AlertDialog.Builder(activity)
                .setMessage(resId)
                .setTitle("提醒")
                .setPositiveButton(R.string.app_continue,
                        new PayContinueListener(this, payState))
                .setNegativeButton(R.string.app_back,
                        new PayDialogBackListener(this)).create().show();
    }
}
