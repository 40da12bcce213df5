/*
 * Pulls a consult's new messages from the server into the local store, then reloads the list.
 * call() finds the newest locally stored message, fetches what follows it and saves the result
 * through PushManager. It then marks the consult read, both on the server and in the local
 * database. onSuccess queues audio downloads, sets the fragment's paging to index 0 with 20 per
 * page, and refreshes.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.consult.ConsultHistoryPage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DownloadManager;
import com.talvetor.guahao.util.DownloadTask;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadMessagesTask extends RoboAsyncTask {

	protected LoadMessagesTask(ExpertConsultingListFragment fragment, Context activity, String id) {
		super(activity);
		this.fragment = fragment;
		consultId = id;
	}

	final ExpertConsultingListFragment fragment;

	private String consultId;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadMessages();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException,
			OperationFailedException {

		onMessagesLoaded((List<BeforeConsultHistoryMessage>) t);
	}

	public List<BeforeConsultHistoryMessage> loadMessages()
			throws OperationFailedException, JSONException {

		// 查询最新消息
		BeforeConsultHistoryMessage newMessage = PushManager.getInstance(
				context).getLatestMessage(consultId);

		// 从本地最新消息的下一条开始拉取, 本地无消息时为 -1
		long messageId = -1;
		if (null != newMessage && null != newMessage.get_messageId()) {
			// A stored id of 0 maps to 1 and any other id to the next one: a newest id of 57 asks
			// for messages from 58.
			messageId = newMessage.get_messageId() == 0 ? 1 : newMessage
					.get_messageId() + 1;
		}

		ConsultHistoryPage partialConsult = fragment.mStub.getConsultDetail(consultId,
				messageId, 1, 10000);

		// Nothing is written to the store when the server returns no messages.
		if (partialConsult.getMessages() != null && partialConsult.getMessages().size() > 0) {
			PushManager.getInstance(context)
					.saveMessages(partialConsult.getMessages());
		}

		fragment.mStub.markBeforeConsultRead(consultId);
		fragment.updateDbState(consultId);

		return partialConsult.getMessages();
	}

	protected void onMessagesLoaded(List<BeforeConsultHistoryMessage> messages)
			throws PackageManager.NameNotFoundException, OperationFailedException {
		// Only a non-empty result triggers downloads and a refresh.
		if(messages != null && messages.size() > 0) {
			DownloadManager manager = new DownloadManager(fragment.getActivity());
			for(BeforeConsultHistoryMessage message: messages) {
				// Each audio file is queued without a completion callback.
				if(message.get_audio()!= null)
					manager.submit(message.get_audio(), (DownloadTask) null);
			}
			fragment.messageListEntity.setPageIndex(0);
	        fragment.messageListEntity.setPageSize(20);
			fragment.refresh();
		}
	}
}
