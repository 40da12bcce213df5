/*
 * Loads the next page of a consultation's stored messages for the fragment's paging list. Each
 * call advances the fragment's page number, queries the local store filtered by the consultation
 * id, and replaces the fragment's messageListEntity with the result. It also pushes the new total
 * page count to the list view.
 */
package com.talvetor.guahao.consult.before;

import android.content.Context;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessageDao;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

class MessagePageLoader extends AsyncListLoader {
    final BeforeConsultingListFragment fragment;

    MessagePageLoader(BeforeConsultingListFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() {
        return loadNextPage();
    }

    /**
     * A page is loaded when no total is known yet (0) or when the current page is not the last
     * one. With a total of 3, page 2 loads page 3, while page 3 returns null to signal there is
     * nothing more.
     */
    public List<BeforeConsultHistoryMessage> loadNextPage() {
        // stop once the last page has been loaded
        if (fragment.messageListEntity.getTotalPage() == 0
                || fragment.messageListEntity.getTotalPage() != fragment.messageListEntity.getPageNo()) {
            fragment.messageListEntity.setPageNo(fragment.messageListEntity.getPageNo() + 1);
            // The query result replaces messageListEntity, so its page number and total drive the
            // next call.
            fragment.messageListEntity = PushManager.getInstance(fragment.getActivity())
                    .queryMessages(fragment.messageListEntity.getPageNo(),
                            fragment.messageListEntity.getPageSize(),
                            BeforeConsultHistoryMessageDao.Properties._sessionId
                                    .eq(fragment.consultId));

            fragment.getListView().setTotalPageNumber(
                    fragment.messageListEntity.getTotalPage());

            return fragment.messageListEntity.getMessages();
        }
        return null;
    }
}
