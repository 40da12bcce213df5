package com.talvetor.guahao.payment.cashier;

import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

/**
 * One cashier per order type, built by CashierFactory. Every implementation throws
 * IllegalArgumentException for a payType other than alipay, wxpay or qqpay.
 */
public interface PaymentCashier {
    /**
     * 获取类型，目前 appointment, consult, video 三种
     *
     * @return type
     */
    String getType();

    /**
     * 是否可支付
     *
     * @return true 可支付，否则不可支付
     */
    boolean isPayable(String orderId)
            throws OperationFailedException, ParseException, JSONException;

    /**
     * 获取支付参数
     *
     * @param paramId 业务ID
     * @param payType 支付类型：alipay, wxpay, qqpay
     * @return 支付参数
     */
    Object getPayParam(String paramId, String payType)
            throws OperationFailedException, JSONException;

    /**
     * 加载支付项
     *
     * @param paramIds 业务ID，挂号取第一个为orderNo
     * @return keyvalue项列表
     */
    List<KeyValueEntity> loadItems(String... paramIds) throws OperationFailedException, JSONException;
}
