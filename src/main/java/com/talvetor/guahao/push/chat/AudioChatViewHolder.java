/*
 * Holds the views of one audio chat row: a left and a right container, each with a progress view,
 * a text and a level bar. It also keeps the chat view that owns them.
 */
package com.talvetor.guahao.push.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.view.FillView;
import com.talvetor.guahao.view.VoiceProgressView;

class AudioChatViewHolder {
  LinearLayout leftContainer;
  VoiceProgressView leftProgress;
  TextView leftText;
  LinearLayout rightContainer;
  VoiceProgressView rightProgress;
  TextView rightText;

  FillView leftLevel;
  FillView rightLevel;
  final AudioChatView view;

  AudioChatViewHolder(AudioChatView view) {
    this.view = view;
  }

}
