/*
 * Loads the next page of locally stored chat messages for the fragment's session when the list
 * asks for more. Paging state lives in the fragment's messageListEntity: each call advances its
 * current page, queries PushManager with that page and page size, then replaces messageListEntity
 * with the returned page, so the next call continues from it.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.entity.MessageProperties;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

class ChatHistoryPager extends AsyncListLoader {

	final ConsultDoctorChatFragment chatFragment;

	ChatHistoryPager(ConsultDoctorChatFragment chatFragment, Context context,
			List list) {
		super(context, list);
		this.chatFragment = chatFragment;
	}

	@Override
	public Object loadData() {
		return loadMoreHistory();
	}

	public List<ConsultHistoryMessage> loadMoreHistory() {
		// Returns null once the current page equals the total; a total of 0 never counts as the
		// end. Example: total 3 and current 3 stop, total 3 and current 2 load page 3.
		if (chatFragment.messageListEntity.getTotalPage() != 0
				&& chatFragment.messageListEntity.getTotalPage() == chatFragment.messageListEntity
						.getCurrentPage()) {
			return null;
		} else {
			PagedResult<ConsultHistoryMessage> result = null;
			chatFragment.messageListEntity
					.setCurrentPage(chatFragment.messageListEntity.getCurrentPage() + 1);
			result = PushManager
					.getInstance(chatFragment.getActivity())
					.queryMessages(chatFragment.messageListEntity.getCurrentPage(),
							chatFragment.messageListEntity.getPageSize(),
							MessageProperties.SESSION_ID.eq(chatFragment.consultMessage.get_sessionId()));
			chatFragment.messageListEntity = result;
			chatFragment.getListView().setTotalPageNumber(result.getTotalPage());
			return result.getResultList();
		}
	}

}
