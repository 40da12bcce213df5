/*
 * Middle layer of a parsed QQ pay response. It reads resultCode and retmsg from the response's
 * data object, then parses that object's own data member, which holds the order info as JSON text
 * rather than a nested object.
 */
package com.talvetor.guahao.payment;

import org.json.JSONException;
import org.json.JSONObject;

class PayData {
    public int resultCode;
    public String retMsg;
    public PayOrderInfo orderInfo;

    final PayResult owner;

    PayData(PayResult owner) {
        this.owner = owner;
        orderInfo = new PayOrderInfo(owner);
    }

    public void parseData(final JSONObject data) throws JSONException {
        this.resultCode = data.optInt("resultCode");
        this.retMsg = data.optString("retmsg", "");

        String orderInfoString = data.optString("data", null);
        // When the member is absent, orderInfo keeps the empty instance built in the constructor.
        if (orderInfoString != null) {
            JSONObject orderInfoJson = new JSONObject(orderInfoString);
            orderInfo.parseData(orderInfoJson);
        }
    }
}
