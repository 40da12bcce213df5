/*
 * Drives a voice row's level bar from playback progress. It uses the right-side bar when the right
 * container is visible and the left one otherwise. On finish it resets that same bar to 0.
 */
package com.talvetor.guahao.push.chat;

import android.widget.LinearLayout;

import com.talvetor.guahao.util.VoiceProgressListener;

class AudioProgressListener implements VoiceProgressListener {
  final AudioChatView audioView;
  AudioChatViewHolder holder;

  public AudioProgressListener(AudioChatView audioView, AudioChatViewHolder holder) {

    this.audioView = audioView;
    this.holder = holder;
  }

  @Override
  public void onProgress(int mills) {
    if (audioView.holder.rightContainer.getVisibility() == LinearLayout.VISIBLE) {
      // Progress is scaled onto the bar over 30 units, multiplying before dividing so integer math
      // keeps precision. With a max level of 100 and mills 15, 100*15/30 gives level 50.
      int finish = audioView.holder.rightLevel.getMaxLevel() * mills / 30;

      holder.rightLevel.setLevel(finish);
    } else {
      int finish = audioView.holder.leftLevel.getMaxLevel() * mills / 30;

      holder.leftLevel.setLevel(finish);
    }
  }

  @Override
  public void onFinish() {
    if (audioView.holder.rightContainer.getVisibility() == LinearLayout.VISIBLE) {

      holder.rightLevel.setLevel(0);
    } else {

      holder.leftLevel.setLevel(0);
    }
  }
}
