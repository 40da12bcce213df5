/*
 * Asks the user whether they attended an appointment. fetchAppointmentOrder starts
 * AppointmentOrderLoadTask, which fetches the order through mStub and then calls
 * showConfirmDialog. That method builds a three-option popup list whose row taps go to
 * ConfirmOptionClickListener.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.view.PopupListWindow;

import roboguice.RoboGuice;

public class AppointmentConfirmHelper 
{
    @Inject
    ServerApi mStub;
    
    /**
     * Builds a fresh helper on every call; no instance is cached.
     */
    public static AppointmentConfirmHelper getInstance(Context context){
        return new AppointmentConfirmHelper(context);
    }
    
    private AppointmentConfirmHelper(Context context){
        // The helper is created with new, so Guice does not fill the @Inject field by itself; the
        // server API is pulled from the application-wide injector by hand.
        mStub = RoboGuice.getBaseApplicationInjector((Application)context.getApplicationContext()).getInstance(ServerApi.class);
    }
    
    public void fetchAppointmentOrder(String orderId,Activity act1) {
    	new AppointmentOrderLoadTask(this,act1,orderId).execute();
    }
    
    void showConfirmDialog(final Activity act,AppointmentOrder order) {
        // Row order matters: the click listener treats index 0 as attended, index 1 as not
        // attended, and index 2 as cancel.
        String[] options = new String[] {
            "是，我已就诊", "否，我未就诊", "取消"
        };
        PopupListWindow dialog = new PopupListWindow(act, new ConfirmOptionsAdapter(this,act,options));
        dialog.getTopText().setVisibility(View.VISIBLE);
        dialog.getListView().setOnItemClickListener(new ConfirmOptionClickListener(this,order,act,dialog));
    }
}
