/*
 * Common type of the pay channels; it declares no methods.
 */
package com.talvetor.guahao.payment;

public interface PayChannel<E, V> {
}
