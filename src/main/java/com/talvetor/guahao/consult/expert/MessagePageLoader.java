/*
 * Reads the next page of a consult's stored messages from PushManager for the fragment's paged
 * list. The paging state lives in the fragment's messageListEntity. This loader advances it and
 * then replaces it with the query result.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessageDao;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

class MessagePageLoader extends AsyncListLoader {

	MessagePageLoader(ExpertConsultingListFragment fragment, Context context,
			List<BeforeConsultHistoryMessage> data) {
		super(context, data);
		this.fragment = fragment;
	}
	
	final ExpertConsultingListFragment fragment;

	@Override
	public List<BeforeConsultHistoryMessage> loadData() {
		return loadMoreMessages();
	}
	
	@SuppressWarnings("unchecked")
	public List<BeforeConsultHistoryMessage> loadMoreMessages() {
		List<BeforeConsultHistoryMessage> data = null;

		// 还有未加载的页时加载下一页
		if (fragment.messageListEntity.getTotalPages() == 0 || fragment.messageListEntity.getTotalPages() != fragment.messageListEntity.getPageIndex()) {
			fragment.messageListEntity.setPageIndex(fragment.messageListEntity.getPageIndex() + 1);
            // The returned entity replaces the fragment's, so later calls see its total pages and
            // messages.
            fragment.messageListEntity = PushManager.getInstance(fragment.getActivity())
                    .queryMessages(fragment.messageListEntity.getPageIndex(), fragment.messageListEntity.getPageSize(),
                    		BeforeConsultHistoryMessageDao.Properties._sessionId
                            .eq(fragment.consultId));
            // The list view learns the new page total, which bounds how far paging goes.
            fragment.getListView().setTotalPageNumber(fragment.messageListEntity.getTotalPages());

            data = fragment.messageListEntity
                    .getMessages();
		}
		return data;
	}
}
