/*
 * Applies VoiceTimerTask's messages on the looper of the thread that created it, stopping a
 * recording or refreshing the volume image.
 */
package com.talvetor.guahao.consult;

import android.os.Handler;
import android.os.Message;

/**
 * Receives VoiceTimerTask messages: 0 stops an active recording and 1 updates the volume image.
 */
class VoiceTimerHandler extends Handler {
    final VoiceTimerTask timerTask;

    VoiceTimerHandler(VoiceTimerTask vt) {
        timerTask = vt;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // Stopping only applies while still recording. The state is switched first so
                // VoiceTimerTask's loop ends, then the animator closes, the recorder stops and
                // soundLevel resets to 0.
                if(ConsultSubmitActivity.recordState == ConsultSubmitActivity.stateRecording) {
                    ConsultSubmitActivity.recordState = ConsultSubmitActivity.stateStopped;
                    if(timerTask.activity.recordAnimator.isShowing())
                        timerTask.activity.recordAnimator.dismiss();
                    timerTask.activity.voiceRecorder.stopRecording();
                    ConsultSubmitActivity.soundLevel = 0.0D;
                }

                break;
            case 1:
                // Last case, so no break is needed.
                timerTask.activity.updateVolumeImage();
        }

    }
}
