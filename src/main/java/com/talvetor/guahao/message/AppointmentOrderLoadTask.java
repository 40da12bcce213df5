/*
 * Loads one appointment order by id through the owning helper's server API. Once the order
 * arrives, it passes the order and the starting activity to
 * AppointmentConfirmHelper.showConfirmDialog. call delegates to loadOrder, and onSuccess casts the
 * result and forwards it to onOrderLoaded.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class AppointmentOrderLoadTask extends ProgressAsyncTask
{
    final AppointmentConfirmHelper owner;
    private String orderId;
    private Activity activity;
    
	@Override
	public Object call() throws OperationFailedException, ParseException,
			JSONException {
		return loadOrder();
	}

	@Override
	protected void onSuccess(Object o) throws PackageManager.NameNotFoundException {
		onOrderLoaded((AppointmentOrder) o);
	}
	public AppointmentOrderLoadTask(AppointmentConfirmHelper owner, Activity act,
            String orderId) {
        super(act);
        this.owner = owner;
        this.orderId = orderId;
        // The activity is kept separately so the confirmation popup is built on the same screen
        // that started the load.
        this.activity = act;
    }
    
    public AppointmentOrder loadOrder() throws OperationFailedException,
            ParseException, JSONException {
        return owner.mStub.getAppointmentOrder(orderId);
    }

    protected void onOrderLoaded(AppointmentOrder order) throws PackageManager.NameNotFoundException {
        super.onSuccess(order);
        owner.showConfirmDialog(activity,order);
    }
}
