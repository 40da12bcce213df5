/*
 * Callback for a task that ends with either a String result or the exception that stopped it.
 */
package com.talvetor.guahao.video;

public interface StringResultListener {

    void onSuccess(String result);

    void onFailure(Exception error);
}
