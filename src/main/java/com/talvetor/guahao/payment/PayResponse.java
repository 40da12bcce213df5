/*
 * Top of the parsed QQ pay response JSON. It reads ret and, when a data object is present, fills
 * the PayData built in the constructor.
 */
package com.talvetor.guahao.payment;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponse {
    public int ret;
    public PayData data;

    final PayResult owner;

    public PayResponse(PayResult owner, final String response) throws JSONException {
        this.owner = owner;
        this.data = new PayData(owner);

        JSONObject root = new JSONObject(response);
        // A missing ret reads as 0, which QQPayResultActivity.isPaySuccess counts as success.
        ret = root.optInt("ret", 0);
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            this.data.parseData(data);
        }
    }
}
