/*
 * StringResultListener whose two methods do nothing, so a task that reports to it has no
 * follow-up.
 */
package com.talvetor.guahao.video;

class NoopStringListener implements StringResultListener {
    final LockActivity activity;

    NoopStringListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
    }

    public void onFailure(Exception error) {
    }
}
