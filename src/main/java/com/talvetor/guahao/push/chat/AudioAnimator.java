/*
 * Stops a voice message's progress animation when audio playback ends, and marks the bound entity
 * as closed again.
 */
package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.push.audio.AudioFinishListener;
import com.talvetor.guahao.view.VoiceProgressView;

class AudioAnimator implements AudioFinishListener {
  final AudioChatView audioChatView;
  private VoiceProgressView progressView;
  private OpenableEntity entity;

  AudioAnimator(AudioChatView audioChatView) {
    this.audioChatView = audioChatView;
  }

  /**
   * Call this before playback ends. Until a progress view is bound, onFinished does nothing. After
   * binding, entity must also be non-null.
   */
  public void bind(VoiceProgressView progressView, OpenableEntity entity) {
    this.progressView = progressView;
    this.entity = entity;
  }
  @Override
  public void onFinished() {
    if (progressView != null) {
      progressView.stop();
      entity.setOpen(false);
    }
  }
}
