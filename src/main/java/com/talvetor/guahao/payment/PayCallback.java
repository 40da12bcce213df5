/*
 * Receives a pay channel's outcome: the success value, or a failure message text.
 */
package com.talvetor.guahao.payment;

public interface PayCallback<E, V> {

    void onPaySuccess(PayChannel<E, V> channel, V result);

    void onPayFailure(PayChannel<E, V> channel, String exception);

}
