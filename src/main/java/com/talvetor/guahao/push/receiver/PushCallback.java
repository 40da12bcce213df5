/*
 * One-method listener; notifyCallbacks calls onComplete on each registered callback.
 */
package com.talvetor.guahao.push.receiver;

public interface PushCallback {

    void onComplete();

}
