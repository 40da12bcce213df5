/*
 * Callback that reports either a String result or the exception that ended a task.
 */
package com.talvetor.guahao.video;

public interface ActionResultListener {

    void onSuccess(String result);

    void onFailure(Exception error);
}
