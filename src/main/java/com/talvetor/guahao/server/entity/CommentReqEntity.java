package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for commenting on an appointment order (/comment/ordercomment/add).
 */
public class CommentReqEntity implements Serializable {
    private static final long serialVersionUID = 1149730588260713349L;

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("orderId", orderId);
        return ret;
    }
}
