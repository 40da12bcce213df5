/*
 * Polls an active recording every 200 ms on whatever thread runs it, counting elapsed seconds in
 * unusedFloat and sampling amplitude into soundLevel. The loop ends once recordState leaves
 * stateRecording. Its handler, created in the constructor, carries the volume updates to
 * VoiceTimerHandler.
 */
package com.talvetor.guahao.consult;

import android.os.Handler;

class VoiceTimerTask implements Runnable {
    final ConsultSubmitActivity activity;
    Handler handler;

    VoiceTimerTask(ConsultSubmitActivity a) {
        activity = a;
        handler = new VoiceTimerHandler(this);
    }

    @Override
    public void run() {
        // Each run restarts the count, so 2 s of recording reaches about 10 ticks, or 2.0.
        ConsultSubmitActivity.unusedFloat = 0.0F;
        while(ConsultSubmitActivity.recordState == ConsultSubmitActivity.stateRecording) {
            try {
                Thread.sleep(200L);
                ConsultSubmitActivity.unusedFloat += 0.2;
                // Checked again after sleeping, because recording may have stopped during the 200
                // ms.
                if(ConsultSubmitActivity.recordState == ConsultSubmitActivity.stateRecording) {
                    ConsultSubmitActivity.soundLevel = activity.voiceRecorder.getRecordingAmplitude();
                    handler.sendEmptyMessage(1);
                }
            } catch(InterruptedException e) {
                // An interrupt is only printed; the loop continues while recording.
                e.printStackTrace();
            }
        }

    }

}
