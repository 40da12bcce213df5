/*
 * Wraps a call to the case-history fragment's initRes in a Runnable, which runs on whatever thread
 * executes it.
 */
package com.talvetor.guahao.fragment;

class InitResRunnable implements Runnable {
    final CaseHistoryFragment2 fragment;

    InitResRunnable(CaseHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initRes();
    }

}
