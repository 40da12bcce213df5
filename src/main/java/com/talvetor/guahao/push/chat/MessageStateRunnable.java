package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.util.ToastUtils;

/**
 * Applies a message state change to the chat screen and always hides the more panel first.
 */
class MessageStateRunnable implements Runnable {
  final ChatActivity activity;
  final BaseMessage message;

  MessageStateRunnable(ChatActivity activity, BaseMessage message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    activity.moreLayout.setVisibility(View.GONE);

    // States 2 and 3 refresh the message, 4 and 5 finish a send (4 tells that it failed). Any
    // other state only hides the panel.
    switch (message.getStateId()) {

      case 2:
      case 3:
        activity.chatListFragment.refresh(message);
        break;

      case 4:
        ToastUtils.showToast(activity, "发送失败");
      case 5:
        activity.chatListFragment.sendFinish(message);
        break;
    }
  }
}
