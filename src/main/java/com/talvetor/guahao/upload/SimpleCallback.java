/*
 * Generic one-method callback that SimpleTask calls with its task result.
 */
package com.talvetor.guahao.upload;

public interface SimpleCallback<E> {

    void onResult(E entity);
}
