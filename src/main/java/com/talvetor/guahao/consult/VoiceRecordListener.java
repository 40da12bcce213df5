/*
 * Reacts to voice recorder errors in ConsultSubmitActivity. An exception discards the audio. A
 * message callback decides from the elapsed time counted by VoiceTimerTask whether to discard the
 * clip or keep it.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.push.audio.AudioStateListener;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class VoiceRecordListener implements AudioStateListener {
    final ConsultSubmitActivity activity;

    VoiceRecordListener(ConsultSubmitActivity a) {
        activity = a;
    }

    @Override
    public void onError(AudioController controller, int what, Exception e) {
        activity.deleteAudio();
    }

    @Override
    public void onError(AudioController controller, int i, String s) {
        // recordings shorter than one second are discarded
        if(ConsultSubmitActivity.unusedFloat < 1.0F) {
            // unusedFloat grows by 0.2 per 200 ms tick, so four ticks (0.8) still count as too
            // short.
            activity.deleteAudio();
            ToastUtils.showIconToast(activity, R.drawable.voice_to_short, "时间太短   录音失败");
            ConsultSubmitActivity.recordState = ConsultSubmitActivity.stateIdle;
        } else {
            // Long enough, so recording stops and the clip details show only when a file exists.
            activity.stopRecording();
            if(activity.audioFile != null)
                activity.showAudioInfo();
        }
    }
}
