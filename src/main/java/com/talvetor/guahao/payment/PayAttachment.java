/*
 * Innermost piece of a parsed QQ pay result, filled from the URL-decoded sp_data query string that
 * PayOrderInfo passes in. Each of the four fields is read with an empty-string default.
 */
package com.talvetor.guahao.payment;

import com.talvetor.guahao.util.QueryStringParser;

class PayAttachment {
    public String attach;
    public String spBillno;
    public String totalFee;
    public String transactionId;
    final PayResult owner;

    PayAttachment(PayResult owner) {
        this.owner = owner;
    }

    public void parse(final String data) {
        QueryStringParser parser = new QueryStringParser(data);
        attach = parser.getValueOrDefault("attach", "");
        spBillno = parser.getValueOrDefault("sp_billno", "");
        totalFee = parser.getValueOrDefault("total_fee", "");
        transactionId = parser.getValueOrDefault("transaction_id", "");
    }
}
