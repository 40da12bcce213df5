/*
 * Caches the views of one consult-history list row, tied to the adapter that created it.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChatItemHolder {
  final ConsultHistoryAdapter owner;

  ChatItemHolder(ConsultHistoryAdapter adapter) {
    owner = adapter;
  }

  TextView textView;
  ChatItemView chatItemView;
  public View itemView;
  ImageView imageView;
}
