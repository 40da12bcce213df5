/*
 * Fetches order details for a chosen visit date and shift, picks the patient, and sets the
 * appointment screen's state from the outcome. In the background, loadOrderInfo may look up the
 * default contact when none was given and then refetch the details for that contact. On the main
 * thread, onOrderInfoLoaded applies the order and the patient. state ends as 2 when a patient is
 * set and 1 when not; after any exception it is -1, and onException picks the dialog to show.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadOrderInfoTask extends ProgressAsyncTask {

    final AppointmentInfoActivity activity;
    private String visitDate;
    private String shiftId;
    private String contactId;

    protected LoadOrderInfoTask(AppointmentInfoActivity activity,
                                Activity context, String visitDate, String shiftId,
                                String contactId) {
        super(context);
        this.activity = activity;
        this.shiftId = shiftId;
        this.visitDate = visitDate;
        this.contactId = contactId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadOrderInfo();
    }

    @Override
    public void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        onOrderInfoLoaded((OrderInfo) t);
    }

    public OrderInfo loadOrderInfo() throws OperationFailedException,
            JSONException {

        OrderInfo orderInfo = activity.mStub.getOrderInfoDetail(visitDate,
                shiftId, contactId);

        // With no contact id, the first contact flagged as default becomes the patient and
        // supplies the id. If no contact is flagged, patientEntity and contactId keep their
        // previous values.
        if (contactId == null) {
            List<ContactEntity> contactList = activity.mStub.getContacts();
            for (ContactEntity contactEntity : contactList) {
                if (contactEntity.isDefault()) {
                    activity.patientEntity = contactEntity;
                    contactId = activity.patientEntity.getContactId();
                    break;
                }
            }
            if (activity.patientEntity != null && isContactComplete(activity.patientEntity)) {
                // checkPatientAgainstOrder returning null means the contact fits the order; only
                // then is the detail refetched with the contact id, replacing the first result.
                if (activity.checkPatientAgainstOrder(activity.patientEntity,
                        orderInfo) == null) {
                    // 默认联系人不为空且信息齐全且符合要求
                    orderInfo = activity.mStub.getOrderInfoDetail(
                            visitDate, shiftId, contactId);
                }
            }

        } else {
            // An explicit contact id clears patientEntity, so onOrderInfoLoaded will not apply a
            // default contact.
            activity.patientEntity = null;
        }

        return orderInfo;
    }

    /**
     * Complete means the name and the ID card number are both non-null and non-empty; a name of ""
     * gives false.
     */
    private boolean isContactComplete(ContactEntity contactEntity) {

        return contactEntity.getName() != null
                && contactEntity.getName().length() != 0
                && contactEntity.getIdCardNo() != null
                && contactEntity.getIdCardNo().length() != 0;
    }

    public void onOrderInfoLoaded(OrderInfo orderInfo) throws PackageManager.NameNotFoundException {

        super.onSuccess(orderInfo);
        activity.orderInfo = orderInfo;

        // Repeats the background check on the main thread, against the order that was finally
        // loaded, before calling setPatient.
        if (activity.patientEntity != null && isContactComplete(activity.patientEntity)) {
            if (activity.checkPatientAgainstOrder(activity.patientEntity,
                    activity.orderInfo) == null) {
                // 默认联系人不为空且信息齐全且符合要求
                activity.setPatient(activity.patientEntity, activity.patientEntity.getMobile());
            }
        }

        // activity.patient is read after setPatient may have run. When it is still null, the
        // screen stays at state 1 without the time, visit-type or escort sections.
        if (activity.patient != null) {
            activity.initTimeSection();
            activity.initVisitType();
            activity.initEscort();
            activity.itemPayType.setVisibility(View.VISIBLE);
            activity.state = 2;
        } else {
            activity.state = 1;
        }
    }

    @Override
    public void onException(Exception e) {

        if (getDialog() != null) {
            getDialog().dismiss();
        }

        e.printStackTrace();
        activity.state = -1;
        if (e instanceof OperationFailedException) {
            // Reason -2 shows nothing. Reason 1 opens the incomplete-profile dialog and records
            // errorCode -101. Any other reason, and any exception that is not an
            // OperationFailedException, shows the generic error dialog.
            switch (((OperationFailedException) e).getReasonCode()) {
                case -2:
                    break;
                case 1:
                    CompletePersonActivity.showIncompleteDialog(
                            activity, true, true);
                    activity.errorCode = -101;
                    break;
                default:
                    activity.showErrorDialog(e);
                    break;
            }
        } else {
            activity.showErrorDialog(e);
        }

    }

    @Override
    public void notifyOperationFailed() {
        super.notifyOperationFailed();
        activity.finish();
    }
}
