/*
 * Retries a send on tap by passing the message captured at construction to the ResendCallback.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;

class ResendRetryClickListener implements View.OnClickListener {
  final ChatItemView chatItemView;
  final ResendCallback callback;
  final BeforeConsultHistoryMessage message;

  ResendRetryClickListener(ChatItemView chatItemView,
                           ResendCallback callback,
                           BeforeConsultHistoryMessage message) {
    this.chatItemView = chatItemView;
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void onClick(View view) {
    // The same message object is resent on every tap, and callback must not be null.
    callback.resendMessage(message);
  }
}
