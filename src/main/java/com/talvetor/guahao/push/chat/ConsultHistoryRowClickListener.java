/*
 * Reports a tapped consult-history row by passing the message fixed at construction to the select
 * listener. The tapped view itself is ignored.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.dao.ConsultHistoryMessage;

class ConsultHistoryRowClickListener implements View.OnClickListener {
  final ChatItemView chatItemView;
  final ConsultHistorySelectListener callback;
  final ConsultHistoryMessage message;

  ConsultHistoryRowClickListener(ChatItemView chatItemView,
                                 ConsultHistorySelectListener callback,
                                 ConsultHistoryMessage message) {
    this.chatItemView = chatItemView;
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void onClick(View view) {
    // The message passed is the one given to the constructor. callback must not be null.
    callback.onSelect(message);
  }
}
