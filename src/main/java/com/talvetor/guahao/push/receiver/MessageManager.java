/*
 * Process-wide hub for push messages. getInstance builds the single instance on its first call,
 * fixing the application context, server stub and XMPP push service; later calls ignore their
 * arguments. dispatchMessage hands incoming messages to SaveMessageTask. processMessage handles a
 * message by transfer type and saves it through PushManager, and showNotification picks a page and
 * detail intent for each type.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.ConsultingListActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.dao.DoctorDynamic;
import com.talvetor.guahao.dao.ExpertInfo;
import com.talvetor.guahao.dao.GuahaoAlert;
import com.talvetor.guahao.doctor.DoctorApplyVideoActivity;
import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.chat.MessageCallback;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.videoconsult.VideoOrderDetailTask;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.push.PushController;
import com.talvetor.push.XmppServerImpl;
import com.talvetor.push.message.PushMessageParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    private static MessageManager instance;
    /**
     * addHandler skips duplicates, and dispatchToHandlers asks each handler in list order.
     */
    private List<MessageHandler> handlers = new ArrayList<MessageHandler>();
    /**
     * Unlike handlers, callbacks are not de-duplicated, so adding one twice makes notifyCallbacks
     * call it twice.
     */
    private List<PushCallback> callbacks = new ArrayList<PushCallback>();
    @Inject static ServerApi mStub;
    static Context appContext;
    /**
     * Session id of the last video invite acted on; -1 means none yet, and a repeat of the same id
     * is dropped.
     */
    private static long lastSessionId = -1L;
    
    PushController pushService;
    VideoHandler handler;

    private MessageManager() {
    }

    /**
     * Only the first call's context and stub take effect; the application context is kept rather
     * than the caller's context.
     */
    public static MessageManager getInstance(Context context, ServerApi stub) {
        if (instance == null) {
            instance = new MessageManager();
            appContext = context.getApplicationContext();
            mStub = stub;
            instance.pushService = XmppServerImpl.getInstance(context.getApplicationContext());
        }
        return instance;
    }

    public MessageManager addHandler(MessageHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        return this;
    }

    public MessageManager removeHandler(MessageHandler handler) {
        handlers.remove(handler);
        return this;
    }

    public MessageManager addCallback(PushCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public MessageManager removeCallback(PushCallback callback) {
        callbacks.remove(callback);
        return this;
    }

    /**
     * Starts the push login with the given credentials and returns true whatever happens.
     */
    public boolean registerAlias(String accountId, String password) {
    	pushService.login(accountId, password);
        return true;
    }

    /**
     * Removes the video_invite_flag that VideoInviteCallback writes, wipes PushManager's store and
     * stops the push service; always returns true.
     */
    public boolean logout() {
    	SharedPreferences pref = appContext.getSharedPreferences("com.talvetor.plat.changzhou.receiver", 
    			Context.MODE_PRIVATE);
    	pref.edit().remove("video_invite_flag").commit();
    	PushManager.getInstance(appContext).clearAll();
        pushService.stop();
        return true;
    }

    public void dispatchMessage(BaseMessage baseMessage) {
    	// Saving runs in a SaveMessageTask, so this returns at once; the task receives this
    	// manager and the application context.
    	new SaveMessageTask(this, appContext, baseMessage).execute();
    }

	/**
	 * Handles a message by transfer type, then saves it unless the type is 7. Type 3 first saves
	 * an order alert, and type 8 first saves the fetched doctor trends. Server or JSON errors from
	 * type 8 reach the caller before anything is saved.
	 */
	final BaseMessage processMessage(BaseMessage baseMessage) 
			throws OperationFailedException, JSONException {
		boolean isOk = true;
		ConsultMessage consultMessage = new ConsultMessage();
		switch (baseMessage.getTransferType()) {
			case 3:
				handleOrderNotify(baseMessage);
				break;
			case 6:
				if("0".equals(baseMessage.getFromId())) {
					consultMessage.set_doctorId(baseMessage.getFromId());
					consultMessage.set_date(baseMessage.getDate());
					consultMessage.set_sessionId(baseMessage.getSessionId());
					consultMessage.set_type(6);
					consultMessage.set_content(baseMessage.getContext());
					consultMessage.set_state(1);
				}
				break;
			case 7:
				isOk = false;
				break;
			case 8:
				handleTrendsMessage(baseMessage);
				break;
			default:
				break;
		}
		
		if(isOk) {
			// The unique key becomes the transfer type plus an underscore; for example, type 8
			// gives "8_".
			baseMessage.set_unique((0 == 0 ? baseMessage.getTransferType() + "_" : null)); 
			if(baseMessage.getDate() == null || baseMessage.getDate().equals(""))
				baseMessage.setDate(DateUtil.getCurrentTime());
			PushManager.getInstance(appContext).save(baseMessage);
		}
		
		return baseMessage;
	}

	/**
	 * Acts on a video invite once per session id. An unparsable id is ignored and a repeat of the
	 * last id is dropped. Otherwise VideoOrderDetailTask loads the order, and VideoInviteCallback
	 * is told whether any handler took the message.
	 */
	void handleVideoConsultAccept(BaseMessage message, boolean hasHandler) {
		Log.d("MessageManager", "-->handleVideoConsultAccept: "+message.getSessionId()+message.getContext());
		long id;
		try {
			id = Long.parseLong(message.getSessionId());
		} catch (Exception e) {
			return;
		}
		
		if(id == lastSessionId)
			return;
		lastSessionId = id;
		
		new VideoOrderDetailTask(appContext, id, new VideoInviteCallback(this, hasHandler))
			.execute();
	}
	
	/**
	 * Gives the numeric to-id, except that an order notice (type 3) sent to 3 or 4 becomes 4; for
	 * example, type 3 to "3" gives 4, and type 5 to "3" gives 3. A non-numeric to-id throws
	 * NumberFormatException.
	 */
	public static int getTargetType(BaseMessage message) {
		int to = Integer.valueOf(message.getToId());
		if(message.getTransferType() == 3 
        		&& (to == 3 || to == 4))
			return 4;
		else
			return to;
	}

	/**
	 * Builds and saves a GuahaoAlert for an order notice, with the order number parsed from
	 * get_expColumn2. If fetching the order fails, the alert is saved with downloaded set to false
	 * and no department, doctor, clinic date or hospital.
	 */
	private void handleOrderNotify(BaseMessage message) {
		String orderNo = PushMessageParser.getOrderNo(message.get_expColumn2());
		Log.d("MessageManager", "handleOrderNotify->"+orderNo);
		boolean downloaded = true;
		AppointmentOrder order = null;
		try {
			order = mStub.getAppointmentOrder(orderNo);
		} catch (Exception e) {
			downloaded = false;
		}

		GuahaoAlert alert = new GuahaoAlert();
		alert.set_alertId(orderNo);
		alert.set_orderNo(orderNo);
		alert.set_context(message.getContext());
		alert.set_time(message.getDate());
		alert.set_isDowloaded(downloaded);
		alert.set_type(getTargetType(message));
		if (downloaded) {
			alert.set_depertment(order.getDepartmentName());
			alert.set_doctor(order.getDoctorName());
			alert.set_doctorDate(new SimpleDateFormat("yyyy-MM-dd").format(
					order.getClinicDate())
					+ " " + order.getClinicTime());
			alert.set_hospital(order.getHospitalName());
		}
		// The unique key is the order number followed by the target type; for example, order "A1"
		// with type 4 gives "A14".
		alert.set_unique(alert.get_alertId() + alert.get_type());
		PushManager.getInstance(appContext).save(alert);
	}
	
	/**
	 * While DoctorApplyVideoActivity is submitting, the message is re-posted to VideoHandler as
	 * what 1 with a one-second delay. Otherwise the handlers see it first and their result goes to
	 * handleVideoConsultAccept.
	 */
	final void dispatchVideoConsultMessage(BaseMessage message) {
		Log.d("MessageManager", "-->dispathVideoConsultMessage: "+DoctorApplyVideoActivity.submitting);
		if(DoctorApplyVideoActivity.submitting) {
			if(handler == null)
				handler = new VideoHandler(MessageManager.this);
			Message msg = handler.obtainMessage(1);
			msg.obj = message;
			handler.sendMessageDelayed(msg, 1000);
		} else {
			handleVideoConsultAccept(message, dispatchToHandlers(message));
		}
	}
	
	/**
	 * Every handler is asked, even after one accepts. Returns true if any returned true, and false
	 * when there are no handlers.
	 */
	public boolean dispatchToHandlers(BaseMessage message) {
		boolean has = false;
		for (MessageHandler handler : handlers) {
		    if (handler.doHandlerMessage(message))
		    	has = true;
		}
		return has;
	}

    /**
     * Picks the page extra and detail intent by transfer type and posts the notification through
     * NotificationHelper; order notices with target type 4 post nothing.
     */
    public void showNotification(Context context, BaseMessage baseMessage) {
        NotificationHelper notificationHelper =  NotificationHelper.getInstance(context);
        Intent intent = new Intent("com.talvetor.plat.changzhou.push");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        switch (baseMessage.getTransferType()) {
			case 3:
				if(getTargetType(baseMessage) != 4) {
					intent.putExtra("page", 0);
					if (PushMessageParser.getOrderNo(baseMessage.get_expColumn2()) != null) {
						intent.putExtra("detail", new Intent(context, MessageListActivity.class));
					}
				} else 
					return;
				break;
			case 7:
				// Type 7 needs a ConsultMessage as the tag; a tag of another type throws
				// ClassCastException.
				ConsultMessage message = (ConsultMessage) baseMessage.getTag();
				intent.putExtra("page", 1);
				intent.putExtra("detail", ConsultingListActivity.createIntent(context, message));
				break;
			case 8:
				intent.putExtra("page", 2);
				intent.putExtra("detail", new Intent(context, DoctorTrendsActivity.class));
				break;
			case 11:
				intent.putExtra("page", 2);
				intent.putExtra("detail", WebShareAcvtiity.makeIntent(context, PushMessageParser
								.getUrl(baseMessage.get_expColumn2()), true, 1));
				break;
			case 14:
				intent.putExtra("page", 2);
				String url = PushMessageParser.getUrl(baseMessage.get_expColumn2());
				GuahaoApplication app = (GuahaoApplication) context.getApplicationContext();
				// A non-empty token is URL-encoded as UTF-8 and appended as "&token=..."; without
				// a token the URL is left unchanged.
				String token = app.getUserData().getToken();
				if(token != null && !token.equals("")) {
					try {
						url += "&token=" + URLEncoder.encode(token, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("detail", WebShareAcvtiity.makeIntent(context, url, 
						false, 2));
				break;
			case 15:
				intent.putExtra("page", 0);
				Long remindOrderId;
				try {
					remindOrderId = StringUtils.isEmpty(baseMessage.getSessionId()) ? null
							: Long.parseLong(baseMessage.getSessionId());
				} catch (NumberFormatException e) {
					remindOrderId = null;
				}
				intent.putExtra("detail", new Intent(context, MessageListActivity.class));
				break;
			case 18:
				intent.putExtra("page", 0);
				intent.putExtra("detail", DoctorVideoApplyActivity.createIntent(context, 
						baseMessage.getFromId()));
				break;
			default:
		     	intent.putExtra("page", 0);
				intent.putExtra("detail", new Intent(context, MessageListActivity.class));
				break;
		}
        notificationHelper.notify(getNotificationText(baseMessage), intent);
    }

	/**
	 * Types 7 and 17 take their text from get_expColumn2 through
	 * PushMessageParser.getMessageOrDefault; every other type shows the message content.
	 */
	public String getNotificationText(BaseMessage baseMessage) {
		if(7 == baseMessage.getTransferType() || 17 == baseMessage.getTransferType())
			return PushMessageParser.getMessageOrDefault(baseMessage.get_expColumn2());
		else
			return baseMessage.getContext();
	}

	public void dispatchMessageWithCallback(BaseMessage baseMessage, MessageCallback callback) {
		new UpdateMessageStateTask(this, appContext, baseMessage, callback).execute();
    }
	
	
	/**
	 * Reads the post id from the "id" field of the parsed get_expColumn2, fetches trends for that
	 * single id from the server and saves them; a non-numeric id throws NumberFormatException.
	 */
	private void handleTrendsMessage(BaseMessage baseMessage) 
			throws OperationFailedException, JSONException {
		final JSONObject json = PushMessageParser.parseJson(baseMessage.get_expColumn2());
		long postId = Long.valueOf(json.getString("id"));
		List<DoctorTrendsEntity> trends = mStub.getDoctorTrendsByIds(1, 
				20, new long[] {postId}).getList();
		saveTrends(trends);
	}

	/**
	 * Each trend is saved twice: once as a DoctorDynamic and once as an ExpertInfo for its doctor.
	 */
	private void saveTrends(List<DoctorTrendsEntity> trends) {
		for(DoctorTrendsEntity trend: trends) {
			PushManager.getInstance(appContext).save(toDynamic(trend));
			PushManager.getInstance(appContext).save(toExpertInfo(trend));
		}
		
	}
	
	private DoctorDynamic toDynamic(DoctorTrendsEntity entity) {
		DoctorDynamic dynamic 	= new DoctorDynamic();
		dynamic.setContent(entity.getContent());
		dynamic.setExpertId(entity.getExpertId());
		dynamic.setGmtModified(entity.getGmtModified());
		dynamic.setImagePathList(toImageJson(entity));
		dynamic.setPublishId(Long.valueOf(entity.getPublishId()));
		dynamic.setHeadUrl(entity.getDoctorPhoto());
		dynamic.setH5Url(entity.getExpertArticleUrl());
		dynamic.setSource("1");
		dynamic.set_state(2);
		return dynamic;
	}
	
	/**
	 * For example, paths a.jpg and b.jpg give ["a.jpg","b.jpg"], and no paths give [].
	 */
	private String toImageJson(DoctorTrendsEntity entity) {
		JSONArray array = new JSONArray();
		for(String url: entity.getImagePaths())
			array.put(url);
		return array.toString();
	}
	
	private ExpertInfo toExpertInfo(DoctorTrendsEntity entity) {
		ExpertInfo info = new ExpertInfo();
		info.setExpertId(entity.getExpertId());
		info.setDoctorName(entity.getDoctorName());
		info.setDoctorPhoto(entity.getDoctorPhoto());
		return info;
	}
	
	/**
	 * Calls onComplete on every callback in the list, and returns true if there was at least one.
	 */
	public boolean notifyCallbacks() {
		boolean has = false;
		for (PushCallback callback : callbacks) {
		    callback.onComplete();
		    has = true;
		}
		return has;
	}

}
