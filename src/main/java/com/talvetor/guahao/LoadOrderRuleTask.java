/*
 * Fetches the booking rules for a department, doctor and schedule date in the background. On the
 * main thread it stores them as the activity's orderRule and then shows the rules dialog.
 * orderRule is assigned before showRulesDialog is called, so the dialog code finds the new rule
 * already on the activity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadOrderRuleTask extends ProgressAsyncTask {

    final AppointmentInfoActivity activity;
    private String departmentId;
    private String doctorId;
    private String scheduleDate;

    /**
     * The sheduleDate argument is stored as scheduleDate and passed unchanged to getOrderRule,
     * together with the department and doctor ids.
     */
    protected LoadOrderRuleTask(AppointmentInfoActivity activity,
                                Activity context, String departmentId, String doctorId,
                                String sheduleDate) {
        super(context);
        this.activity = activity;
        this.departmentId = departmentId;
        this.doctorId = doctorId;
        this.scheduleDate = sheduleDate;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadOrderRule();
    }

    @Override
    public void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        onOrderRuleLoaded((OrderRule) t);
    }

    public OrderRule loadOrderRule() throws OperationFailedException,
            JSONException {

        OrderRule rule = activity.mStub.getOrderRule(departmentId, doctorId,
                scheduleDate);

        return rule;
    }

    public void onOrderRuleLoaded(OrderRule order) throws PackageManager.NameNotFoundException {

        super.onSuccess(order);
        activity.orderRule = order;
        activity.showRulesDialog();
    }
}
