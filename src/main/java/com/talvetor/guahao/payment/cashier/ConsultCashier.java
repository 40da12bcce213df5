/*
 * Handles payment for consult inquiries, addressed by an inquiry id rather than an order number.
 * Pay state is read from the local PushManager instead of the server, while pay parameters and pay
 * items come from ServerApi calls that pass 2 as an extra argument. The type string "consult" ties
 * the PushManager lookup to this cashier.
 */
package com.talvetor.guahao.payment.cashier;

import android.content.Context;

import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ConsultCashier implements PaymentCashier {

    private final Context context;
    private final ServerApi api;

    public ConsultCashier(Context context) {
        this.context = context;
        this.api = CashierFactory.getApi(context);
    }

    /**咨询根据PushManager来获取数据*/
    @Override
    public boolean isPayable(String id) {
        // True only when PushManager reports state 0 for this id under "consult"; every other
        // state counts as not payable.
        return PushManager.getInstance(context).getPayState(id, getType()) == 0;
    }

    @Override
    public String getType() {
        return "consult";
    }

    @Override
    public Object getPayParam(String inquiryId, String payType)
            throws OperationFailedException, JSONException {
        Object result;
        if (payType.equals("alipay")) {
            // Each channel call passes 2 with the id; VideoCashier makes the same calls with 3
            // instead.
            result = api.getAlipayPayParam(inquiryId, 2);
        } else if (payType.equals("wxpay")) {
            result = api.getWeixinPayParam(inquiryId, 2);
        } else if (payType.equals("qqpay")){
            result = api.getQqPayParam(inquiryId, 2);
        } else {
            // Unknown or differently cased pay types are rejected here.
            throw new IllegalArgumentException("no payment param:" + payType);
        }
        return result;
    }

    @Override
    public List<KeyValueEntity> loadItems(String... paramIds)
            throws OperationFailedException, JSONException {
        // The ids passed in are ignored: channels and activities are requested with a null id, so
        // the list does not depend on which inquiry is being paid.
        List<KeyValueEntity> mMatchList = new ArrayList<>();

        List<String> titles = api.getPayChannels(null, 2);
        List<KeyValueEntity> list = api.getPayActivities(null, titles, 2);
        // One entry per channel title in channel order; the first activity with an equal key
        // supplies the value, and titles without one keep an unset value.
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
