/*
 * Loads all messages from the push manager, removes entries whose caption is "消息", and passes the
 * rest to the activity for display. The fetch runs in call, and the filtering and display run in
 * handleMessages after the base class's success handling.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.Iterator;
import java.util.List;

class MessageListLoadTask extends ProgressAsyncTask {
  final MessageListActivity activity;

  protected MessageListLoadTask(MessageListActivity activity, Activity context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public Object call() {
    return loadMessages();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleMessages((List<BaseMessage>) paramObject);
  }

  public List<BaseMessage> loadMessages() {
    return activity.pushManager.getMessages();
  }

  protected void handleMessages(List<BaseMessage> msgList) throws PackageManager.NameNotFoundException {
    super.onSuccess(msgList);
    // The list is stored on the activity first and then edited in place, so the filtered list is
    // what the activity keeps.
    activity.messages = msgList;
    Iterator<BaseMessage> iterator = activity.messages.iterator();
    // Removing through the iterator avoids the ConcurrentModificationException that removing
    // inside a for-each loop would raise; for example [A, 消息, B] becomes [A, B].
    while (iterator.hasNext()) {
      if ("消息".equals(iterator.next().get_caption())) {
        iterator.remove();
      }
    }
    activity.showMessages(activity.messages);
  }
}
