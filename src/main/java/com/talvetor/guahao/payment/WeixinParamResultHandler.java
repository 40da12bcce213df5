/*
 * Links one order's WeixinParamTask back to its WeixinPayChannel. Fetched parameters are sent to
 * WeChat with that order info, while a null result or an error becomes a failure message on the
 * channel.
 */
package com.talvetor.guahao.payment;

import com.talvetor.guahao.server.entity.WeixinPayParamEntity;

class WeixinParamResultHandler implements WeixinParamListener {
    final String orderInfo;
    final WeixinPayChannel owner;

    WeixinParamResultHandler(WeixinPayChannel owner, String orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onParamsFetched(WeixinParamTask task, WeixinPayParamEntity result) {
        if (result != null) {
            owner.sendWeixinRequest(orderInfo, result);
        } else {
            String message = "获取支付参数失败";
            owner.notifyFailure(message);
        }
    }

    @Override
    public void onParamsError(WeixinParamTask task, Exception e) {
        // The exception's message is appended right after the fixed text, with no separator.
        String message = "获取支付参数失败" + e.getMessage();
        owner.notifyFailure(message);
    }
}
