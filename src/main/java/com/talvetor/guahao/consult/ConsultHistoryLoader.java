/*
 * Pages through the stored chat history of the current session, one page per load. Paging state
 * lives in fragment.messageListEntity, which each load replaces with the latest PushManager query
 * result.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.entity.MessageProperties;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

class ConsultHistoryLoader extends AsyncListLoader {

    final ConsultingListFragment fragment;

    ConsultHistoryLoader(ConsultingListFragment f, Context context, List items) {
        super(context, items);
        fragment = f;
    }

    @Override
    public Object loadData() {
        return loadHistory();
    }

    public List<ConsultHistoryMessage> loadHistory() {
        List historyList;
        // null once the last page has already been loaded
        if(fragment.messageListEntity.getTotalPageNumber() != 0 && fragment.messageListEntity.getTotalPageNumber() == fragment.messageListEntity.getPageNumber()) {
            historyList = null;
        } else {
            // The page is advanced before querying. With total 3 starting from page 0, calls fetch
            // pages 1, 2 and 3, then return null. A total of 0 always queries.
            fragment.messageListEntity.setPageNumber(1 + fragment.messageListEntity.getPageNumber());
            // The result replaces fragment.messageListEntity, so its page number and total drive
            // the next call's check.
            fragment.messageListEntity = PushManager.getInstance(fragment.getActivity()).queryMessages(fragment.messageListEntity.getPageNumber(), fragment.messageListEntity.getPageSize(), MessageProperties.SESSION_ID.eq(fragment.consultMessage.get_sessionId()));
            fragment.getListView().setTotalPageNumber(fragment.messageListEntity.getTotalPageNumber());
            historyList = new ArrayList();
            historyList = fragment.messageListEntity.getList();
        }
        return historyList;
    }
}
