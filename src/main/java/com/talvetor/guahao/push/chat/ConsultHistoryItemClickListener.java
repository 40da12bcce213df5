/*
 * Turns a tap into a selection. Each instance captures one consult-history message when it is
 * built. onClick hands that same message to the ConsultHistorySelectListener.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.dao.ConsultHistoryMessage;

class ConsultHistoryItemClickListener implements View.OnClickListener {
  final ChatItemView chatItemView;
  final ConsultHistorySelectListener callback;
  final ConsultHistoryMessage message;

  ConsultHistoryItemClickListener(ChatItemView chatItemView,
                                  ConsultHistorySelectListener callback,
                                  ConsultHistoryMessage message) {
    this.chatItemView = chatItemView;
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void onClick(View view) {
    // callback must be non-null, or this throws on the tap.
    callback.onSelect(message);
  }
}
