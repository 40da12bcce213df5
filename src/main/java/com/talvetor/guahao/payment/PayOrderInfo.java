/*
 * Reads the order fields of a QQ pay response and hands the URL-decoded sp_data string to its
 * PayAttachment. The attachment is created in the constructor, so PayResult.getAttach reaches it
 * even when parseData never runs. The other fields default to empty strings.
 */
package com.talvetor.guahao.payment;

import java.net.URLDecoder;

import org.json.JSONObject;

class PayOrderInfo {
    public String callbackUrl;
    public String transactionId;
    public String payTime;
    public String totalFee;
    public PayAttachment attachment;

    final PayResult owner;

    PayOrderInfo(PayResult owner) {
        this.owner = owner;
        this.attachment = new PayAttachment(owner);
    }

    public void parseData(final JSONObject data) {


        String spData = data.optString("sp_data");
        if (spData != null) {
            attachment.parse(URLDecoder.decode(spData));
        }

        callbackUrl = data.optString("callback_url", "");
        payTime = data.optString("pay_time", "");
        transactionId = data.optString("transaction_id", "");
        totalFee = data.optString("total_fee", "");
    }
}
