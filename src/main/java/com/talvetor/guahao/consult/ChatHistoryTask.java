/*
 * Fetches new consult messages for one session from the server, stores them locally and has the
 * chat fragment reload. The background step finds the last stored message, asks the server for one
 * page of 20 starting after it, saves any results and marks the consult read. On success, audio
 * attachments are queued for download and the fragment's paging is reset before refresh.
 */
package com.talvetor.guahao.consult;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DownloadTask;
import com.talvetor.guahao.util.DownloadManager;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ChatHistoryTask extends RoboAsyncTask {

	final ConsultDoctorChatFragment chatFragment;
	private ConsultMessage consultMessage;

	protected ChatHistoryTask(ConsultDoctorChatFragment chatFragment,
			Context context, ConsultMessage model) {
		super(context);
		this.chatFragment = chatFragment;
		this.consultMessage = model;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadHistory();
	}

	public List<ConsultHistoryMessage> loadHistory()
			throws OperationFailedException, JSONException {
		List<ConsultHistoryMessage> result = null;
		long lastMessageId = 0l;
		ConsultHistoryMessage cm = PushManager
				.getInstance(chatFragment.getActivity()).getLastMessage(
						consultMessage.get_sessionId());
		// With no stored message, or a stored id of 0, the query starts from 0; otherwise it
		// starts from the next id, e.g. stored 41 gives 42.
		if (cm != null && cm.get_messageId() != null) {
			if (cm.get_messageId() == 0l)
				lastMessageId = 0;
			else
				lastMessageId = cm.get_messageId() + 1;
		}
		result = chatFragment.mStub.getConsultHistory(1,
				20, consultMessage,
				lastMessageId);
		if (result != null && result.size() > 0) {
			PushManager.getInstance(chatFragment.getActivity()).saveMessages(result);
		}
		// The consult is marked read even when no new messages came back.
		chatFragment.mStub.markConsultRead(consultMessage.get_expColumn());
		return result;
	}

	@Override
	protected void onSuccess(Object t)
			throws PackageManager.NameNotFoundException, OperationFailedException {
		showHistory((List<ConsultHistoryMessage>) t);
	}

	protected void showHistory(List<ConsultHistoryMessage> result)
			throws PackageManager.NameNotFoundException, OperationFailedException {

		// An empty or null result skips both the downloads and the refresh.
		if (result != null && result.size() > 0) {
			DownloadManager downloadManager = new DownloadManager(
					chatFragment.getActivity());
			for (ConsultHistoryMessage c : result) {
				if (c.get_audio() != null) {
					downloadManager.submit(c.get_audio(), (DownloadTask) null);
				}
			}
			// Page 0 makes the fragment's next paging call, which adds one before querying, load
			// page 1 again with a page size of 20.
			chatFragment.messageListEntity.setCurrentPage(0);
			chatFragment.messageListEntity
					.setPageSize(20);
			chatFragment.refresh();
		}
	}
}
