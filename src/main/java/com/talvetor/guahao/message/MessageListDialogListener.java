/*
 * Deletes the message at a fixed list position when the user picks the "确认删除" entry from a
 * selection dialog; any other item does nothing. The position is fixed when the listener is
 * created.
 */
package com.talvetor.guahao.message;

import com.talvetor.guahao.validation.SelectionCallback;

import java.io.Serializable;

class MessageListDialogListener implements SelectionCallback {
  final MessageListActivity activity;
  final int position;

  MessageListDialogListener(MessageListActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onItemSelected(String item, int index, Serializable data) {
    if ("确认删除".equals(item)) {
      // The stored position must still match the intended message when the user picks the entry.
      activity.deleteMessage(position);
    }
  }
}
