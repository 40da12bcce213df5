/*
 * Generic one-method callback that SendCodeTask calls with its result.
 */
package com.talvetor.guahao.upload;

public interface TaskCallback<E> {

    void onResult2(E result);
}
