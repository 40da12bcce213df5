/*
 * Plays the file at activity.audioFile through the activity's voiceRecorder; audioFile must be
 * non-null when run.
 */
package com.talvetor.guahao.consult;

class VoicePlayTask implements Runnable {
    final ConsultSubmitActivity activity;

    VoicePlayTask(ConsultSubmitActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.voiceRecorder.startPlaying(activity.audioFile.getPath());
    }
}
