/*
 * Receives a WeixinParamTask's outcome: the fetched pay parameters, or the exception that stopped
 * the fetch.
 */
package com.talvetor.guahao.payment;

import com.talvetor.guahao.server.entity.WeixinPayParamEntity;

public interface WeixinParamListener {
    void onParamsFetched(WeixinParamTask task, WeixinPayParamEntity result);

    void onParamsError(WeixinParamTask task, Exception error);
}
