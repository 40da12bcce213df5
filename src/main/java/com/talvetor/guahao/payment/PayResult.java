/*
 * Parses the URL that QQ pay sends back into action, result and the URL-decoded response JSON.
 * PayResponse, PayData, PayOrderInfo and PayAttachment unpack that JSON in turn, and the getters
 * reach into the resulting tree.
 */
package com.talvetor.guahao.payment;

import com.talvetor.guahao.util.QueryStringParser;

import java.net.URLDecoder;

import org.json.JSONException;

public class PayResult {
    private final String action;
    private final String result;
    private final PayResponse response;

    public PayResult(final String data) throws JSONException {
        // With no '?', lastIndexOf gives -1, so the substring starts at 0 and the whole string is
        // parsed as the query.
        int queryStringStart = data.lastIndexOf("?");
        QueryStringParser parser = new QueryStringParser(data.substring(queryStringStart + 1, data.length()));

        action = parser.getValue("action");
        result = parser.getValue("result");
        response = new PayResponse(this, URLDecoder.decode(parser.getValue("response")));
    }

    public int getRetCode() {
        return response.ret;
    }

    public String getRetMsg() {
        return response.data.retMsg;
    }

    public String getResult() {
        return result;
    }

    public String getAttach() {
        return response.data.orderInfo.attachment.attach;
    }
}
