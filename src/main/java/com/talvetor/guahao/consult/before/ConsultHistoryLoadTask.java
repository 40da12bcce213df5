/*
 * Background task that syncs one consultation's messages from the server into the local message
 * store. It finds the newest stored message id and asks the server for messages from the next id
 * onwards. It saves them, marks the consultation read remotely and locally, and returns the new
 * messages. On success it queues downloads for any audio files and resets the fragment's paging to
 * the first page before refreshing, so the list is reloaded from the local store.
 */
package com.talvetor.guahao.consult.before;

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

class ConsultHistoryLoadTask extends RoboAsyncTask {
    final BeforeConsultingListFragment fragment;
    private String consultId;

    protected ConsultHistoryLoadTask(BeforeConsultingListFragment fragment, Context context, String consultId) {
        super(context);
        this.fragment = fragment;
        this.consultId = consultId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchHistory();
    }

    public List<BeforeConsultHistoryMessage>  fetchHistory() throws OperationFailedException, JSONException {
        // 查询数据库获取messageId
        long messageId = -1;
        // The next id to request is derived from the newest stored message. A stored id of 41
        // requests 42, and a stored id of 0 requests 1. With no stored message or a null id, -1 is
        // sent.
        BeforeConsultHistoryMessage message = PushManager.getInstance(context).getLatestMessage(consultId);
        if (null != message && null != message.get_messageId()) {
            if (message.get_messageId() != 0) {
                messageId = message.get_messageId() + 1;
            } else {
                messageId = 1;
            }
        }
        // 去服务器拉取数据
        ConsultHistoryPage page = fragment.mStub.getConsultDetail(consultId, messageId, 1, 10000);
        // 设置doctorPhoto
        fragment.doctorPhoto=page.getLastId();
        // 插入message表
        if (null != page.getMessages() && page.getMessages().size() > 0) {
            // Messages are written to the local store only when the page has at least one. An
            // empty or null list skips the save.
            PushManager.getInstance(context).saveMessages(page.getMessages());
        }
        // The consultation is marked read on the server first, then in the local database, both
        // before the messages are returned.
        fragment.mStub.markBeforeConsultRead(consultId);
        fragment.updateDbState(consultId);
        return page.getMessages();
    }

    @Override
    protected void onSuccess(Object o) throws PackageManager.NameNotFoundException, OperationFailedException {
        // The result of call() is a list of messages, possibly null, and is cast back here.
        saveAndRefresh((List<BeforeConsultHistoryMessage>) o);
    }

    /**
     * Nothing happens for a null or empty list, so the list is refreshed only when new messages
     * arrived.
     */
    protected void saveAndRefresh(List<BeforeConsultHistoryMessage> messages) throws PackageManager.NameNotFoundException, OperationFailedException {
        if (null != messages && messages.size() > 0) {

            //下载音频文件
            DownloadManager downloadManager = new DownloadManager(fragment.getActivity());
            // Each message carrying an audio value gets a download with no task callback. Messages
            // without audio are skipped.
            for (BeforeConsultHistoryMessage msg : messages) {
                if (msg.get_audio() != null) {
                    downloadManager.submit(msg.get_audio(), (DownloadTask) null);
                }
            }
            // Page 0 with size 20 makes the next page load start again from page 1, so the
            // reloaded list includes the newly saved messages.
            fragment.messageListEntity.setPageNo(0);
            fragment.messageListEntity.setPageSize(20);
            fragment.refresh();
        }
    }

}
