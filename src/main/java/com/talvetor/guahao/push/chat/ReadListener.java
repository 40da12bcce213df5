/*
 * Hides a chat item's read mark when the item signals that it hides.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

class ReadListener implements HideListener {
  final ChatItemView chatItemView;

  ReadListener(ChatItemView chatItemView) {
    this.chatItemView = chatItemView;
  }

  @Override
  public void onHide() {
    chatItemView.readMark.setVisibility(View.GONE);
  }
}
