/*
 * Runs after a successful QQ payment. It reports the paid order to PushManager, using the order id
 * and business type that QQPayResultActivity derives from the attach field, and then closes that
 * activity. The activity is finished whether the report returns or throws.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.util.ProgressAsyncTask;

class PayResultReportTask extends ProgressAsyncTask {
    final QQPayResultActivity resultActivity;

    PayResultReportTask(QQPayResultActivity resultActivity, final Activity context) {
        super(context);
        this.resultActivity = resultActivity;
    }

    @Override
    public Object call() {
        return reportPayResult();
    }

    @Override
    protected void onSuccess(final Object result) throws PackageManager.NameNotFoundException {
        onReportSuccess((Integer) result);
    }


    public Integer reportPayResult() {
        PushManager.getInstance(context)
                .reportPayResult(resultActivity.getOrderId(), resultActivity.getBusinessType(), 0);
        // No value is needed; onSuccess casts this null to Integer, which Java allows.
        return null;
    }

    protected void onReportSuccess(final Integer integer) throws PackageManager.NameNotFoundException {
        super.onSuccess(integer);

        resultActivity.finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);

        resultActivity.finish();
    }
}
