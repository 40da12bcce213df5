/*
 * Backs payment for appointment orders keyed by order number, using the ServerApi obtained from
 * CashierFactory.getApi at construction. isPayable reads the order's pay status, getPayParam
 * routes a pay type string to one server call per channel, and loadItems pairs each pay channel
 * title with its activity value. Every method makes blocking server calls and passes their
 * exceptions to the caller.
 */
package com.talvetor.guahao.payment.cashier;

import android.content.Context;

import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AppointmentCashier implements PaymentCashier {

    private final ServerApi api;

    public AppointmentCashier(Context context) {
        this.api = CashierFactory.getApi(context);
    }

    @Override
    public String getType() {
        return "appointment";
    }

    @Override
    public boolean isPayable(String orderNo)
            throws OperationFailedException, ParseException, JSONException {
        final AppointmentOrder o = api.getAppointmentOrder(orderNo);

        // Status 0 or any other value besides 1 gives true; status 1 gives true only when the
        // order reports itself repayable.
        return o.getPayStatus() != 1 || o.isRepayable();
    }

    @Override
    public Object getPayParam(String orderNo, String payType)
            throws OperationFailedException, JSONException {
        Object param;
        if (payType.equals("alipay")) {
            param = api.getAlipayPayParam(orderNo);
        } else if (payType.equals("wxpay")) {
            param = api.requestWeixinPay(orderNo);
        } else if(payType.equals("qqpay")){
            param = api.getQqPayParam(orderNo);
        } else {
            // Only the exact lowercase strings match, so "Alipay" lands here; a null payType
            // throws NullPointerException at the first equals.
            throw new IllegalArgumentException("no payment param:" + payType);
        }
        return param;
    }

    @Override
    public List<KeyValueEntity> loadItems(String... paramIds)
            throws OperationFailedException, JSONException {
        // Only the first id is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        final String orderNo = paramIds[0];
        final List<KeyValueEntity> mMatchList = new ArrayList<>();
        List<String> titles = api.getPayChannels(orderNo);
        List<KeyValueEntity> list = api.getPayActivities(orderNo, titles);

        // The result keeps the order of titles with one entry per title; a title with no matching
        // activity keeps an unset value, and the first match wins when keys repeat.
        for (String title : titles) {
            KeyValueEntity entity = new KeyValueEntity();
            entity.setKey(title);
            for (KeyValueEntity temp : list) {
                if (title.equals(temp.getKey())) {
                    entity.setValue(temp.getValue());
                    break;
                }
            }
            mMatchList.add(entity);
        }

        return mMatchList;
    }
}
