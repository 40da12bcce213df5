/*
 * Sends one reply in a before-consult session in the background and keeps a local copy of the
 * message in step with the send. onPreExecute saves the message with the state from
 * params.getViewCount() and keeps the returned id. call then posts the reply through mStub, sets
 * the state to 2 and saves again under that id with the server's fields. On failure, onException
 * sets the state to 4 and saves again. The callback gets onStart before the request, then
 * onComplete on success or onError on failure.
 */
package com.talvetor.guahao.consult.before;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.consult.ConsultProfileEntity;
import com.talvetor.guahao.consult.ConsultSendCallback;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class SendConsultTask extends RoboAsyncTask {
    @Override
    public Object call() throws OperationFailedException, JSONException {
        return request();
    }

    @Override
    protected void onSuccess(Object entity) throws PackageManager.NameNotFoundException,
            OperationFailedException {
        ConsultProfileEntity dataEntity = (ConsultProfileEntity) entity;
        handleResult(dataEntity);
    }

    /**
     * The fields of params are reused as follows: summary is the session id, title the patient id,
     * imageUrl the message text, linkUrl and category the image and audio URLs, and viewCount the
     * stored state.
     */
    private ConsultArticleEntity params;
    /**
     * Despite its name, this holds the id returned by the first saveMessage. It stays 0 until
     * onPreExecute runs and is passed to later saves so they set the same id on the message.
     */
    private long sendTime = 0;
    private ConsultSendCallback callback;
    private String imageUrl;
    private String audioUrl;
    private Context context;
    /**
     * When true, handleResult also updates the session's last-message preview through PushManager.
     */
    private boolean isAddedFlag = false;

    @Inject
    ServerApi mStub;

    public SendConsultTask(Context ctx, ConsultArticleEntity entity, ServerApi mStub, ConsultSendCallback callback) {
        super(ctx);
        this.context = ctx;
        this.params = entity;
        this.callback = callback;
        this.imageUrl = entity.getLinkUrl();
        this.audioUrl = entity.getCategory();
    }

    public SendConsultTask(Context ctx, ConsultArticleEntity entity, ServerApi mStub, ConsultSendCallback callback, boolean isAddedFlag) {
        super(ctx);
        this.context = ctx;
        this.params = entity;
        this.callback = callback;
        this.imageUrl = entity.getLinkUrl();
        this.audioUrl = entity.getCategory();
        this.isAddedFlag = isAddedFlag;
    }

    // 开始执行，首先保存消息，执行回调
    @Override
    protected void onPreExecute() {
        // The message is saved before the request starts. params.getCreateTime() is passed as the
        // id, so a nonzero create time is set as the message id.
        sendTime = saveMessage(null, params.getCreateTime());
        callback.onStart();
    }

    // 请求
    public ConsultProfileEntity request() throws OperationFailedException, JSONException {
        ConsultProfileEntity entity = null;
        // Runs on the background thread inside call(). If this throws, the two lines below are
        // skipped and onException records the failed state instead.
        entity = mStub.replyBeforeConsult(params.getSummary(), params.getSortOrder(), params.getImageUrl(),
                params.getLinkUrl(), params.getCategory(), params.getStatus());
        // The state is set before the second save so that the stored copy gets the sent state
        // together with the server data.
        params.setViewCount(2);
        saveMessage(entity, sendTime);
        return entity;
    }

    @Override
    protected void onException(Exception e) {
        params.setViewCount(4);
        saveMessage(null, sendTime);
        callback.onError(e);
    }

    //回调处理
    protected void handleResult(ConsultProfileEntity entity) throws PackageManager.NameNotFoundException,
            OperationFailedException {
        callback.onComplete();
        if (isAddedFlag) {
            // Builds the preview label. A non-empty imageUrl (the message text) is used as is;
            // otherwise a non-empty linkUrl gives "[图片]" and a non-empty category gives "[语音]". If
            // all three are empty the label is "".
            String messageType = "";
            if (params.getImageUrl() != null && !params.getImageUrl().equals("")) {
                messageType = params.getImageUrl();
            } else if (params.getLinkUrl() != null && !params.getLinkUrl().equals("")) {
                messageType = "[图片]";
            } else if (params.getCategory() != null && !params.getCategory().equals("")) {
                messageType = "[语音]";
            }
            PushManager.getInstance(context).updateLastMessage(messageType, params.getSummary());
        }
    }

    private long saveMessage(ConsultProfileEntity entity, long id) {
        String sessionId = params.getSummary();
        //获取该会话最后一条消息的时间
        String lastDate = PushManager.getInstance(context).getLastMessageDate(sessionId);
        //格式化消息发送的时间
        String sendTime = formatSendTime(lastDate);

        BeforeConsultHistoryMessage message = new BeforeConsultHistoryMessage();

        message.set_audio(audioUrl);
        message.set_image(imageUrl);
        message.set_firstConsult(0);
        message.set_audioState(2);
        message.set_patientId(params.getTitle());
        message.set_state(params.getViewCount());
        message.set_text(params.getImageUrl());
        message.set_userType(0);
        message.set_sessionId(sessionId);
        message.set_date(sendTime);

        // An id of 0 leaves the message id unset. onPreExecute passes the create time here, and
        // the later saves pass the stored id.
        if (id != 0) {
            message.setId(id);
        }
        // Only the save after a successful send has a server entity. Its date replaces the
        // computed one, and when getName() is "0" its occupation and nation replace the audio and
        // image URLs. A non-empty phone is parsed as the message id, while a null or empty phone
        // gives 0. A non-numeric phone throws NumberFormatException out of request, which sends
        // the task to onException.
        if (entity != null) {
            message.set_date(entity.getMaritalStatus());
            if ("0".equals(entity.getName())) {
                message.set_audio(entity.getOccupation());
                message.set_image(entity.getNation());
            }

            if (!"".equals(entity.getPhone()) && entity.getPhone() != null) {
                message.set_messageId(new Long(entity.getPhone()));
            } else {
                message.set_messageId(0l);
            }
        }
        long messageId = PushManager.getInstance(context).saveMessage(message);
        return messageId;
    }

    // 在上一条消息时间之后加一秒，没有上一条消息时取当前时间
    private String formatSendTime(String lastDate) {
        String sendTime;
        // For example, a last message at 09:30:59 gives 09:31:00. A session with no messages,
        // where lastDate is null or empty, uses the current time instead.
        if (lastDate != null && !"".equals(lastDate)) {
            Date date = DateUtil.parseDate(lastDate);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, 1);
            Date outDate = calendar.getTime();
            Long timeStampe = outDate.getTime();
            sendTime = DateUtil.formatDate(timeStampe);
        } else {
            sendTime = DateUtil.formatDate(System.currentTimeMillis());

        }
        return sendTime;
    }

}
