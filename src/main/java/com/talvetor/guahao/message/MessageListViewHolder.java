/*
 * Holds one message row's icon, caption, text, time and count views, so MessageListAdapter looks
 * them up only when a row is inflated.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.TextView;

class MessageListViewHolder {
  final MessageListAdapter adapter;
  public ImageView icon;
  public TextView caption;
  public TextView context;
  public TextView time;
  public TextView num;

  MessageListViewHolder(MessageListAdapter adapter) {
    this.adapter = adapter;
  }
}
