/*
 * Sends one consult message to the server and keeps the local conversation summary and chat
 * history in step with it. onPreExecute saves a pending history entry unless save is set, then
 * calls onStart. call submits the request through ServerApi, sets state 2 and saves again with the
 * server's reply. onException sets state 4, saves again unless save is set, and reports the error.
 * Every save goes through saveMessage, which writes both rows through PushManager.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;

public class ConsultSendTask extends ProgressAsyncTask {

	private ConsultMessageEntity request;
	private ServerApi apiClient;
	private ConsultSendCallback callback;
	/**
	 * History row id returned by the save in onPreExecute; later saves pass it so they update that
	 * row. It stays 0 when save is true.
	 */
	private long msgId = 0L;
	/**
	 * When true, the pending save in onPreExecute and the failure save in onException are skipped.
	 */
	private boolean save = false;
	/**
	 * Captured from the request at construction. saveMessage writes these values unless the server
	 * reply replaces them.
	 */
	private String imageName = null;
	private String audioName = null;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return submitConsult();
	}

	@Override
	protected void onSuccess(Object result)
			throws NameNotFoundException {
		onSendSuccess((ConsultProfileEntity) result);
	}

	protected ConsultSendTask(Context context, ConsultMessageEntity request,
			ServerApi apiClient, ConsultSendCallback callback) {
		// The context must be an Activity, or this cast throws ClassCastException.
		super((Activity) context, false, true);
		this.request = request;
		this.apiClient = apiClient;
		this.callback = callback;
		this.imageName = request.getImage();
		this.audioName = request.getAudio();
	}
	
	protected ConsultSendTask(Context context, ConsultMessageEntity request,
			ServerApi apiClient, ConsultSendCallback callback, boolean save) {
		this(context, request, apiClient, callback);
		this.save = save;
	}

	@Override
	protected void onPreExecute() {
		if (!save)
			msgId = saveMessage(null, request.getMessageId());
		callback.onStart();
	}

	public ConsultProfileEntity submitConsult() throws OperationFailedException,
			JSONException {

		ConsultProfileEntity ret = apiClient.submitConsult(request);

		// State 2 is set before saving so the history row records the sent state; onException sets
		// 4 instead.
		request.setState(2);
		saveMessage(ret, msgId);
		return ret;
	}

	@Override
	protected void onException(Exception exception) {

		super.onException(exception);
		request.setState(4);
		if (!save)
			saveMessage(null, msgId);
		callback.onError(exception);
	}

	protected void onSendSuccess(ConsultProfileEntity ret)
			throws NameNotFoundException {
		// Base handling runs before the caller receives onComplete.
		super.onSuccess(ret);
		callback.onComplete();
	}
	
	private long saveMessage(ConsultProfileEntity ret, long msgId) {
		// The session key joins create time and sender name with an underscore, so "12" and "34"
		// give "12_34". The history row below uses the same key.
		String sessionId = request.getCreateTime() + "_"
				+ request.getSenderName();
		ConsultMessage msg = new ConsultMessage();
		msg.set_doctorId(request.getCreateTime());
		msg.set_patientId(request.getSenderName());
		msg.set_sessionId(sessionId);
		msg.set_type(12);
		msg.set_state(2);
		msg.set_photo(request.getRemark());
		msg.set_userName(request.getSessionId());
		// Type 0 stores the text, and types 1 and 2 store a fixed image or voice marker. Any other
		// type leaves the content unset.
		if (request.getType() == 0) {
			msg.set_content(request.getText());
		} else if (request.getType() == 1) {
			msg.set_content("[图片]");
		} else if (request.getType() == 2) {
			msg.set_content("[语音]");
		}

		if (ret != null) {
			msg.set_date(ret.getMaritalStatus());
		}

		ConsultMessage oldMsg = PushManager.getInstance(context)
				.getMessageBySessionId(msg.get_sessionId());
		// An existing summary for the session lends its id, dates and extra column, so the save
		// overwrites that summary instead of adding a row. Its date replaces the one taken from
		// ret.
		if (null != oldMsg) {
			msg.set_httpDate(oldMsg.get_httpDate());
			msg.set_expColumn(oldMsg.get_expColumn());
			msg.set_date(oldMsg.get_date());
			msg.setId(oldMsg.getId());
		}
		PushManager.getInstance(context).saveMessage(msg);
		// 保存消息到数据库
		String nextMesTime = nextMessageTime(PushManager.getInstance(context)
				.getLastHistoryDate(sessionId));

		ConsultHistoryMessage historyMessage = new ConsultHistoryMessage();
		historyMessage.set_audio(audioName);
		historyMessage.set_image(imageName);
		historyMessage.set_patientAge(request.getSenderPhoto());
		historyMessage.set_patientSex(request.getReceiverName());
		historyMessage.set_patientName(request.getReceiverPhoto());
		historyMessage.set_audioState(2);
		historyMessage.set_patientId(request.getSenderName());
		historyMessage.set_state(request.getState());
		historyMessage.set_text(request.getText());
		historyMessage.set_userType(0);
		historyMessage.set_userId(request.getCreateTime());
		historyMessage.set_sessionId(request.getCreateTime() + "_"
				+ request.getSenderName());
		historyMessage.set_date(nextMesTime); // 这里需要请求完成之后去获取消息创建时间

		if (msgId != 0)
			historyMessage.setId(msgId);
		// With a server reply, the reply's time replaces the estimated date. A reply name of "0"
		// also takes the audio and image values from the reply.
		if (null != ret) {
			historyMessage.set_date(ret.getMaritalStatus());
			if ("0".equals(ret.getName())) {
				historyMessage.set_audio(ret.getOccupation());
				historyMessage.set_image(ret.getNation());
			}
			// A null or empty phone value stores message id 0. Any other value must parse as a
			// long, or new Long throws NumberFormatException.
			if ("".equals(ret.getPhone()) || ret.getPhone() == null) {
				historyMessage.set_messageId(0L);
			} else {
				historyMessage.set_messageId(new Long(ret.getPhone()));
			}
		}
		// This assigns the parameter, which shadows the field. Only onPreExecute's use of the
		// return value updates the field.
		msgId = PushManager.getInstance(context).saveHistoryMessage(historyMessage);

		return msgId;
	}
	
	/**
	 * Falls back to the current time when the last history time is null, empty, rejected by
	 * isValidTime, or fails to parse. Otherwise it adds one second, so 10:15:59 becomes 10:16:00
	 * and the new entry is later than the last one.
	 */
	private String nextMessageTime(String time) {
		String nextTime = "";
		if (time == null || time.equals("") || !DateUtil.isValidTime(time)) {
			nextTime = DateUtil.formatDate(System.currentTimeMillis());
		} else {
			// 历史最新一条的时间叠加一秒钟
			try {
				Date ldate = DateUtil.parseDate(time);
				Calendar c = new GregorianCalendar();
				c.setTime(ldate);
				c.add(Calendar.SECOND, 1);
				ldate = c.getTime();
				nextTime = DateUtil.formatDate(ldate.getTime());
			} catch (Exception e) {
				nextTime = DateUtil.formatDate(System.currentTimeMillis());
			}
		}
		return nextTime;
	}
}
