/*
 * Maps an integer order type to the PaymentCashier that serves it, and gives every cashier one way
 * to pull the shared ServerApi from the application's RoboGuice injector.
 */
package com.talvetor.guahao.payment.cashier;

import android.app.Application;
import android.content.Context;

import com.talvetor.guahao.server.api.ServerApi;

import roboguice.RoboGuice;

public class CashierFactory {

    public static PaymentCashier createCashier(Context context, int orderType) {
        PaymentCashier cashier;

        // 0 gives appointment, 1 video and 2 consult; any other value throws, so callers must pass
        // one of these three.
        switch (orderType) {
            case 0:
                cashier = new AppointmentCashier(context);
                break;
            case 1:
                cashier = new VideoCashier(context);
                break;
            case 2:
                cashier = new ConsultCashier(context);
                break;
            default:
                throw new IllegalArgumentException("no chshier for id = " + orderType);
        }
        return cashier;
    }

    public static ServerApi getApi(Context context) {
        return RoboGuice.getBaseApplicationInjector(
                (Application)context.getApplicationContext()).getInstance(ServerApi.class);
    }
}
