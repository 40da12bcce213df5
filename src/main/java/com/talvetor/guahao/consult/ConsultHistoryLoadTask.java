/*
 * Loads a consultation's message history in a background call, saves it locally and refreshes the
 * chat fragment. The query starts after the last locally stored message, fetched rows are written
 * to the local store, and the consult is marked read. Then, in onSuccess, audio files of the
 * loaded messages are queued for download before the fragment refreshes.
 */
package com.talvetor.guahao.consult;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DownloadManager;
import com.talvetor.guahao.util.DownloadTask;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ConsultHistoryLoadTask extends RoboAsyncTask {
	final ConsultingListFragment fragment;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadHistoryMessages();
	}

	@Override
	protected void onSuccess(Object object)
			throws PackageManager.NameNotFoundException, OperationFailedException {
		List<ConsultHistoryMessage> messages = (List<ConsultHistoryMessage>) object;
		onMessagesLoaded(messages);
	}

	protected ConsultHistoryLoadTask(ConsultingListFragment fragment, Context context, String consultId) {
		super(context);
		this.fragment = fragment;
		this.consultId = consultId;
	}

	private String consultId;

	public List<ConsultHistoryMessage> loadHistoryMessages() throws
			OperationFailedException, JSONException {
		List<ConsultHistoryMessage> m = null;
		long st = 0;
		ConsultHistoryMessage last = MessageQueryHelper.getInstance(fragment.getActivity())
				.queryLastMessage(consultId);
		//从本地最后一条消息之后开始拉取
		if (last != null && last.get_messageId() != null) {
			// An id of 0 restarts from 0; otherwise the next id is requested, e.g. a last local id
			// of 41 gives a start of 42. With no local message or no id, the start stays 0.
			st = (last.get_messageId() == 0) ? 0 : (last.get_messageId() + 1);
		}
		m = fragment.mStub
				.getConsultHistory(1, 20,
						fragment.consultMessage, st);
		// Only a non-empty result is saved; a null or empty list still reaches onSuccess and the
		// refresh.
		if (m != null && m.size() > 0) {
			MessageQueryHelper.getInstance(fragment.getActivity()).saveMessages(m);
		}
		if (fragment.consultMessage.get_expColumn() != null) {
			fragment.mStub.markConsultRead(fragment.consultMessage.get_expColumn());
		}
		return m;
	}

	protected void onMessagesLoaded(List<ConsultHistoryMessage> messages) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		if (messages != null && messages.size() > 0) {
			DownloadManager downloadManager = new DownloadManager(fragment.getActivity());
			//音频文件要提前下载好
			for (ConsultHistoryMessage chm : messages) {
				if (chm.get_audio() != null) {
					downloadManager.submit(chm.get_audio(), (DownloadTask) null);
				}
			}
		}
		// Refresh runs whether or not any messages were loaded.
		fragment.refresh();
	}
}
