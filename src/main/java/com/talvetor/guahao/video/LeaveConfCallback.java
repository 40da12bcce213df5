/*
 * Once the server confirms the close, leaves the conference with tb_leaveConf(true). A failure
 * does nothing.
 */
package com.talvetor.guahao.video;

class LeaveConfCallback implements ActionResultListener {
    final LockActivity activity;

    LeaveConfCallback(LockActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        this.activity.confExport.tb_leaveConf(true);
    }

    public void onFailure(Exception error) {
    }
}
