/*
 * Loads a chat's stored messages in the background, one page at a time, for the chat list
 * fragment. Each call advances the fragment's page number and queries messages from the fragment's
 * session and user, skipping state -1. It then replaces the fragment's messageListEntity with the
 * query result.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.util.AsyncListLoader;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

class MessageListLoader extends AsyncListLoader {
  final ChatListFragment fragment;

  MessageListLoader(ChatListFragment fragment, Context context, List list) {
    super(context, list);
    this.fragment = fragment;
  }

  @Override
  public Object loadData() {
    return loadNextPage();
  }

  public List<BaseMessage> loadNextPage() {
    List<BaseMessage> result = null;

    // A total of 0 means nothing has loaded yet. Once the page number equals the total, null is
    // returned. With a total of 3, page 2 advances to 3, and page 3 stops.
    if (fragment.messageListEntity.getTotalPageNumber() == 0
            || fragment.messageListEntity.getTotalPageNumber() != fragment.messageListEntity.getPageNo()) {
      fragment.messageListEntity.setPageNo(fragment.messageListEntity.getPageNo() + 1);

      WhereCondition session = BaseMessageDao.Properties.SessionId.eq(fragment.fm.getSessionId());
      WhereCondition from = BaseMessageDao.Properties.Username.eq(fragment.fm.getUserName());
      WhereCondition notDeleted = BaseMessageDao.Properties.StateId.notEq(-1);

      // query the next page
      fragment.messageListEntity = PushManager.getInstance(fragment.getActivity())
              .queryMessages(fragment.messageListEntity.getPageNo(),
                      fragment.messageListEntity.getPageSize(),
                      session,
                      from,
                      notDeleted);

      // The list view is given the total page count from the fresh query result.
      fragment.getListView().setTotalPageNumber(fragment.messageListEntity.getTotalPageNumber());
      result = fragment.messageListEntity.getList();
    }

    return result;
  }
}
