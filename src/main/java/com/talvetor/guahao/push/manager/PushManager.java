package com.talvetor.guahao.push.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.talvetor.guahao.dao.AfterConsultAlert;
import com.talvetor.guahao.dao.AfterConsultAlertDao;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessageDao;
import com.talvetor.guahao.dao.CaseAlert;
import com.talvetor.guahao.dao.CaseAlertDao;
import com.talvetor.guahao.dao.ConsultAlert;
import com.talvetor.guahao.dao.ConsultAlertDao;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultHistoryMessageDao;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.dao.ConsultMessageDao;
import com.talvetor.guahao.dao.DaoMaster;
import com.talvetor.guahao.dao.DaoSession;
import com.talvetor.guahao.dao.DoctorDynamic;
import com.talvetor.guahao.dao.DoctorDynamicDao;
import com.talvetor.guahao.dao.ExpertInfo;
import com.talvetor.guahao.dao.GuahaoAlert;
import com.talvetor.guahao.dao.GuahaoAlertDao;
import com.talvetor.guahao.dao.WeiYiMessage;
import com.talvetor.guahao.dao.WeiYiMessageDao;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.push.message.PushMessageParser;
import com.talvetor.push.util.PushConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import roboguice.RoboGuice;

/**
 * The app's local message store (SQLite through the greenDAO classes of com.talvetor.guahao.dao).
 * <p/>
 * It keeps:
 * <ul>
 * <li>one message-centre row per push category (BaseMessage with a _unique key): the latest push,
 * its caption and the unread count _num; chat messages are BaseMessage rows without _unique;</li>
 * <li>the reminders split out of the pushes: GuahaoAlert (orders), CaseAlert (4),
 * AfterConsultAlert (5), ConsultAlert (15, 16, 18, 20) and WeiYiMessage (19);</li>
 * <li>the consult conversations (ConsultMessage) and their histories (ConsultHistoryMessage,
 * BeforeConsultHistoryMessage);</li>
 * <li>the doctors' trends (DoctorDynamic, ExpertInfo);</li>
 * <li>the pay states the backend answered to this device's pay reports, in the preferences file
 * "push-pay-state".</li>
 * </ul>
 * The store holds the signed-in user's data only: clearAll runs on logout.
 */
public class PushManager {

    private static final String DB_NAME = "guahao-push-db";
    private static final String PAY_STATE_PREFS = "push-pay-state";
    /** Caption of the pushes that have no row of their own in the message centre. */
    private static final String PLAIN_CAPTION = "消息";

    private static PushManager instance;

    private final Context appContext;
    private final SQLiteDatabase db;
    private final DaoSession session;
    private final AbstractDao<?, ?>[] messageDaos;

    private PushManager(Context appContext) {
        this.appContext = appContext;
        db = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null).getWritableDatabase();
        // No identity scope: rows are changed in bulk below, so cached entities would go stale.
        session = new DaoMaster(db).newSession(IdentityScopeType.None);
        messageDaos = new AbstractDao<?, ?>[] {session.getBaseMessageDao(),
                session.getConsultHistoryMessageDao(), session.getBeforeConsultHistoryMessageDao(),
                session.getConsultMessageDao()};
    }

    public static synchronized PushManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app || !instance.db.isOpen()) {
            instance = new PushManager(app);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    // ---------------------------------------------------------------- pushes (message centre)

    /**
     * Stores an incoming push: its reminder row (by transfer type), then the message-centre row of
     * its category (same _unique), whose unread count goes up by one. The message takes the row's
     * id, so a later updateMessage(message) writes the same row.
     */
    public synchronized void save(BaseMessage message) {
        saveReminder(message);
        BaseMessageDao dao = session.getBaseMessageDao();
        BaseMessage old = null;
        if (message.get_unique() != null) {
            old = dao.queryBuilder().where(BaseMessageDao.Properties._unique.eq(message.get_unique()))
                    .unique();
        }
        message.setId(old == null ? null : old.getId());
        message.set_num(old == null ? 1 : old.get_num() + 1);
        message.set_caption(captionOf(message.getTransferType()));
        if (message.getHeadImageUrl() == null) {
            message.setHeadImageUrl(contextValue(contextOf(message), "headImageUrl"));
        }
        dao.insertOrReplace(message);
    }

    /** An outgoing chat message (no _unique): a row of its own. */
    public long addMessage(BaseMessage message) {
        return session.getBaseMessageDao().insert(message);
    }

    public void insertMessages(List<BaseMessage> messages) {
        session.getBaseMessageDao().insertInTx(messages);
    }

    public void updateMessage(BaseMessage message) {
        session.getBaseMessageDao().insertOrReplace(message);
    }

    /** The message-centre rows, latest first. */
    public List<BaseMessage> getMessages() {
        return session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties._unique.isNotNull())
                .orderDesc(BaseMessageDao.Properties.Date, BaseMessageDao.Properties.Id).list();
    }

    /** Sum of the unread counts of the rows the message centre shows. */
    public int getUnreadCount() {
        int count = 0;
        for (BaseMessage message : session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties._unique.isNotNull(),
                        BaseMessageDao.Properties._caption.notEq(PLAIN_CAPTION)).list()) {
            count += message.get_num();
        }
        return count;
    }

    public void markAsRead(int transferType, String sessionId) {
        markRead(categoryRows(transferType, sessionId));
    }

    public void clearNotification(int transferType, String sessionId) {
        markAsRead(transferType, sessionId);
    }

    public void deleteMessage(int transferType, String sessionId) {
        session.getBaseMessageDao().deleteInTx(categoryRows(transferType, sessionId));
    }

    /** The order notices of orderNo (type 3, whose fromId is the order number) are read. */
    public void clearOrderNotice(String orderNo) {
        markRead(session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.TransferType.eq(3),
                        BaseMessageDao.Properties.FromId.eq(orderNo)).list());
    }

    /** Every push of the type is read (its screen has been shown). */
    public void updateReadFlag(int transferType) {
        queryMessages(transferType);
    }

    /** The pushes of one type; asking for them marks them read. */
    public List<BaseMessage> queryMessages(int transferType) {
        return markRead(session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.TransferType.eq(transferType)).list());
    }

    /** The sent text becomes the last message shown for the session's rows. */
    public void updateLastMessage(String text, String sessionId) {
        List<BaseMessage> rows = session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.SessionId.eq(sessionId),
                        BaseMessageDao.Properties._unique.isNotNull()).list();
        for (BaseMessage row : rows) {
            row.setContext(text);
        }
        session.getBaseMessageDao().updateInTx(rows);
    }

    public void updateMessageState(int transferType, int fromState, int toState) {
        updatePushStates(transferType, null, fromState, toState);
    }

    public void updatePushState(int transferType, int fromState, int toState) {
        updatePushStates(transferType, null, fromState, toState);
    }

    public void updateState(int transferType, int fromState, int toState, String sessionId) {
        updatePushStates(transferType, sessionId, fromState, toState);
    }

    /** The conversation and its history rows in state fromState go to toState. */
    public void updateSessionState(String sessionId, int fromState, int toState) {
        List<ConsultMessage> messages = session.getConsultMessageDao().queryBuilder()
                .where(ConsultMessageDao.Properties._sessionId.eq(sessionId),
                        ConsultMessageDao.Properties._state.eq(fromState)).list();
        for (ConsultMessage message : messages) {
            message.set_state(toState);
        }
        session.getConsultMessageDao().updateInTx(messages);
        List<ConsultHistoryMessage> history = session.getConsultHistoryMessageDao().queryBuilder()
                .where(ConsultHistoryMessageDao.Properties._sessionId.eq(sessionId),
                        ConsultHistoryMessageDao.Properties._state.eq(fromState)).list();
        for (ConsultHistoryMessage message : history) {
            message.set_state(toState);
        }
        session.getConsultHistoryMessageDao().updateInTx(history);
    }

    public void updateState(String sessionId, int fromState, int toState) {
        updateSessionState(sessionId, fromState, toState);
    }

    /** Logout: everything of the user goes. */
    public void clearAll() {
        session.getBaseMessageDao().deleteAll();
        session.getConsultMessageDao().deleteAll();
        session.getConsultHistoryMessageDao().deleteAll();
        session.getBeforeConsultHistoryMessageDao().deleteAll();
        session.getGuahaoAlertDao().deleteAll();
        session.getConsultAlertDao().deleteAll();
        session.getCaseAlertDao().deleteAll();
        session.getAfterConsultAlertDao().deleteAll();
        session.getWeiYiMessageDao().deleteAll();
        session.getDoctorDynamicDao().deleteAll();
        session.getExpertInfoDao().deleteAll();
        payStates().edit().clear().commit();
    }

    // ---------------------------------------------------------------- queries by condition

    /**
     * One page (from 1) of the rows that meet all conditions, in the order they were written
     * (oldest first within the page; page 1 holds the latest). The table is the one the first
     * condition's property belongs to.
     */
    @SuppressWarnings("unchecked")
    public <T> PagedResult<T> queryMessages(int page, int size, WhereCondition... conditions) {
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoOf(conditions[0]);
        QueryBuilder<T> builder = dao.queryBuilder()
                .where(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        PagedResult<T> result = page(builder, page, size, dateOf(dao), dao.getPkProperty());
        Collections.reverse(result.getItems());
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> queryMessages(WhereCondition condition, WhereCondition... more) {
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoOf(condition);
        return dao.queryBuilder().where(condition, more).list();
    }

    // ---------------------------------------------------------------- consult conversations

    /** Pages of the conversations not deleted (state -1), latest first. */
    public PagedResult<ConsultMessage> getMessages(int page, int size) {
        QueryBuilder<ConsultMessage> builder = session.getConsultMessageDao().queryBuilder();
        builder.whereOr(ConsultMessageDao.Properties._state.isNull(),
                ConsultMessageDao.Properties._state.notEq(-1));
        return page(builder, page, size, ConsultMessageDao.Properties._date,
                ConsultMessageDao.Properties.Id);
    }

    /** The conversation changed last on the server (by _httpDate). */
    public ConsultMessage getLatestMessage() {
        return first(session.getConsultMessageDao().queryBuilder()
                .where(ConsultMessageDao.Properties._httpDate.isNotNull())
                .orderDesc(ConsultMessageDao.Properties._httpDate));
    }

    public ConsultMessage getMessageBySessionId(String sessionId) {
        return first(session.getConsultMessageDao().queryBuilder()
                .where(ConsultMessageDao.Properties._sessionId.eq(sessionId)));
    }

    /** One row per session: a conversation already stored keeps its row. */
    public long saveMessage(ConsultMessage message) {
        if (message.getId() == null) {
            ConsultMessage old = getMessageBySessionId(message.get_sessionId());
            if (old != null) {
                message.setId(old.getId());
            }
        }
        return session.getConsultMessageDao().insertOrReplace(message);
    }

    /** Number of rows written: 0 when the conversation is not stored. */
    public int updateMessage(ConsultMessage message) {
        if (message.getId() == null || session.getConsultMessageDao().load(message.getId()) == null) {
            return 0;
        }
        session.getConsultMessageDao().update(message);
        return 1;
    }

    /** The history message with the highest server id in the session. */
    public ConsultHistoryMessage getLastMessage(String sessionId) {
        return first(session.getConsultHistoryMessageDao().queryBuilder()
                .where(ConsultHistoryMessageDao.Properties._sessionId.eq(sessionId))
                .orderDesc(ConsultHistoryMessageDao.Properties._messageId));
    }

    public String getLastHistoryDate(String sessionId) {
        ConsultHistoryMessage last = first(session.getConsultHistoryMessageDao().queryBuilder()
                .where(ConsultHistoryMessageDao.Properties._sessionId.eq(sessionId))
                .orderDesc(ConsultHistoryMessageDao.Properties._date));
        return last == null ? null : last.get_date();
    }

    public long saveHistoryMessage(ConsultHistoryMessage message) {
        return session.getConsultHistoryMessageDao().insertOrReplace(message);
    }

    public void update(ConsultHistoryMessage message) {
        session.getConsultHistoryMessageDao().insertOrReplace(message);
    }

    /** The message with the highest server id in the consult. */
    public BeforeConsultHistoryMessage getLatestMessage(String consultId) {
        return first(session.getBeforeConsultHistoryMessageDao().queryBuilder()
                .where(BeforeConsultHistoryMessageDao.Properties._sessionId.eq(consultId))
                .orderDesc(BeforeConsultHistoryMessageDao.Properties._messageId));
    }

    public String getLastMessageDate(String sessionId) {
        BeforeConsultHistoryMessage last = first(session.getBeforeConsultHistoryMessageDao()
                .queryBuilder()
                .where(BeforeConsultHistoryMessageDao.Properties._sessionId.eq(sessionId))
                .orderDesc(BeforeConsultHistoryMessageDao.Properties._date));
        return last == null ? null : last.get_date();
    }

    public long saveMessage(BeforeConsultHistoryMessage message) {
        return session.getBeforeConsultHistoryMessageDao().insertOrReplace(message);
    }

    public void updateMessage(BeforeConsultHistoryMessage message) {
        session.getBeforeConsultHistoryMessageDao().insertOrReplace(message);
    }

    /**
     * Conversations (ConsultMessage) or history messages from the server, in one transaction. A
     * history message already stored under its server id (also one sent from here) keeps its row.
     */
    public void saveMessages(final List<?> messages) {
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Object message : messages) {
                    if (message instanceof ConsultMessage) {
                        saveMessage((ConsultMessage) message);
                    } else if (message instanceof ConsultHistoryMessage) {
                        saveServerMessage((ConsultHistoryMessage) message);
                    } else if (message instanceof BeforeConsultHistoryMessage) {
                        saveServerMessage((BeforeConsultHistoryMessage) message);
                    } else {
                        throw new IllegalArgumentException("not a consult message: " + message);
                    }
                }
            }
        });
    }

    private void saveServerMessage(ConsultHistoryMessage message) {
        if (message.getId() == null && hasServerId(message.get_messageId())) {
            ConsultHistoryMessage old = first(session.getConsultHistoryMessageDao().queryBuilder()
                    .where(ConsultHistoryMessageDao.Properties._sessionId.eq(message.get_sessionId()),
                            ConsultHistoryMessageDao.Properties._messageId.eq(message.get_messageId())));
            if (old != null) {
                message.setId(old.getId());
            }
        }
        session.getConsultHistoryMessageDao().insertOrReplace(message);
    }

    private void saveServerMessage(BeforeConsultHistoryMessage message) {
        if (message.getId() == null && hasServerId(message.get_messageId())) {
            BeforeConsultHistoryMessage old = first(session.getBeforeConsultHistoryMessageDao()
                    .queryBuilder()
                    .where(BeforeConsultHistoryMessageDao.Properties._sessionId.eq(message.get_sessionId()),
                            BeforeConsultHistoryMessageDao.Properties._messageId.eq(message.get_messageId())));
            if (old != null) {
                message.setId(old.getId());
            }
        }
        session.getBeforeConsultHistoryMessageDao().insertOrReplace(message);
    }

    // ---------------------------------------------------------------- reminders

    /** Order reminders: one row per order and reminder type (its _unique). */
    public void save(GuahaoAlert alert) {
        GuahaoAlertDao dao = session.getGuahaoAlertDao();
        GuahaoAlert old = alert.get_unique() == null ? null
                : first(dao.queryBuilder().where(GuahaoAlertDao.Properties._unique.eq(alert.get_unique())));
        alert.setId(old == null ? null : old.getId());
        dao.insertOrReplace(alert);
    }

    public void updateGuahaoAlert(GuahaoAlert alert) {
        session.getGuahaoAlertDao().update(alert);
    }

    public void updateConsultAlert(ConsultAlert alert) {
        session.getConsultAlertDao().update(alert);
    }

    public PagedResult<GuahaoAlert> getGuahaoAlerts(int page, int size) {
        return page(session.getGuahaoAlertDao().queryBuilder(), page, size, GuahaoAlertDao.Properties.Id, null);
    }

    public PagedResult<CaseAlert> getCaseAlerts(int page, int size) {
        return page(session.getCaseAlertDao().queryBuilder(), page, size, CaseAlertDao.Properties.Id, null);
    }

    public PagedResult<AfterConsultAlert> getAfterConsultAlerts(int page, int size) {
        return page(session.getAfterConsultAlertDao().queryBuilder(), page, size,
                AfterConsultAlertDao.Properties.Id, null);
    }

    public PagedResult<WeiYiMessage> getWeiYiMessages(int page, int size) {
        return page(session.getWeiYiMessageDao().queryBuilder(), page, size, WeiYiMessageDao.Properties.Id, null);
    }

    /** consultType null: reminders of every type. */
    public PagedResult<ConsultAlert> getConsultAlerts(int page, int size, Integer consultType) {
        QueryBuilder<ConsultAlert> builder = session.getConsultAlertDao().queryBuilder();
        if (consultType != null) {
            builder.where(ConsultAlertDao.Properties._consultType.eq(consultType));
        }
        return page(builder, page, size, ConsultAlertDao.Properties.Id, null);
    }

    /** The reminder row a push of type 4, 5, 15, 16, 18, 20 or 19 brings. */
    private void saveReminder(BaseMessage message) {
        JSONObject context = contextOf(message);
        switch (message.getTransferType()) {
            case 4:
                CaseAlert caseAlert = new CaseAlert();
                caseAlert.set_type(context.optInt("type"));
                caseAlert.set_action(contextValue(context, "action"));
                caseAlert.set_dossierId(contextValue(context, "dossierId"));
                caseAlert.set_patientId(message.getToId());
                caseAlert.set_context(message.getContext());
                caseAlert.set_time(message.getDate());
                session.getCaseAlertDao().insert(caseAlert);
                break;
            case 5:
                AfterConsultAlert afterAlert = new AfterConsultAlert();
                afterAlert.set_sessionId(message.getSessionId());
                afterAlert.set_doctorId(message.getFromId());
                afterAlert.set_patientId(message.getToId());
                afterAlert.set_userName(contextValue(context, "doctorName"));
                afterAlert.set_content(message.getContext());
                afterAlert.set_date(message.getDate());
                session.getAfterConsultAlertDao().insert(afterAlert);
                break;
            case 15:
            case 16:
            case 18:
            case 20:
                ConsultAlert consultAlert = new ConsultAlert();
                int consultType = message.getTransferType() == 15 ? 0
                        : message.getTransferType() == 16 ? 1 : message.getTransferType() == 18 ? 2 : 5;
                consultAlert.set_consultType(consultType);
                consultAlert.set_alertId(isEmpty(message.getFromId()) ? message.getSessionId() : message.getFromId());
                consultAlert.set_consultId(isEmpty(message.get_expColumn()) ? message.getSessionId()
                        : message.get_expColumn());
                if (consultType == 0) {
                    consultAlert.set_orderId(parseId(message.getSessionId()));
                }
                consultAlert.set_headImageUrl(contextValue(context, "headImageUrl"));
                consultAlert.set_context(message.getContext());
                consultAlert.set_time(message.getDate());
                // The video order's details (department, doctor, date) are loaded later.
                consultAlert.set_isDowloaded(consultType != 0);
                session.getConsultAlertDao().insert(consultAlert);
                break;
            case 19:
                WeiYiMessage weiyi = new WeiYiMessage();
                weiyi.set_messageype(context.optInt("type"));
                weiyi.set_title(contextValue(context, "title"));
                weiyi.set_imageUrl(contextValue(context, "imageUrl"));
                weiyi.set_skipUrl(contextValue(context, "url"));
                weiyi.set_content(message.getContext());
                weiyi.set_time(message.getDate());
                session.getWeiYiMessageDao().insert(weiyi);
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- doctors' trends

    public void save(DoctorDynamic dynamic) {
        session.getDoctorDynamicDao().insertOrReplace(dynamic);
    }

    public void saveDoctorDynamic(DoctorDynamic dynamic) {
        save(dynamic);
    }

    public void save(ExpertInfo info) {
        session.getExpertInfoDao().insertOrReplace(info);
    }

    public void saveExpertInfo(ExpertInfo info) {
        save(info);
    }

    /** The newest trend stored from the list (source "0"; a push stores "1"), 0 when none is. */
    public long getLastPublishId() {
        DoctorDynamic last = first(getTrendsQuery().where(DoctorDynamicDao.Properties.Source.eq("0"))
                .orderDesc(DoctorDynamicDao.Properties.PublishId));
        return last == null ? 0 : last.getPublishId();
    }

    public QueryBuilder<DoctorDynamic> getTrendsQuery() {
        return session.getDoctorDynamicDao().queryBuilder();
    }

    /** One page (from 1) of the trends, newest first, with their doctor's name and photo. */
    public List<DoctorTrendsEntity> getTrends(int page, int size) {
        List<DoctorDynamic> dynamics = getTrendsQuery().orderDesc(DoctorDynamicDao.Properties.PublishId)
                .limit(size).offset((Math.max(page, 1) - 1) * size).list();
        List<DoctorTrendsEntity> trends = new ArrayList<DoctorTrendsEntity>();
        for (DoctorDynamic dynamic : dynamics) {
            DoctorTrendsEntity trend = new DoctorTrendsEntity();
            trend.setPublishId(String.valueOf(dynamic.getPublishId()));
            trend.setExpertId(dynamic.getExpertId());
            trend.setContent(dynamic.getContent());
            trend.setGmtModified(dynamic.getGmtModified());
            trend.setExpertArticleUrl(dynamic.getH5Url());
            trend.setExpertArticleTitle(dynamic.get_title());
            trend.setDoctorPhoto(dynamic.getHeadUrl());
            ExpertInfo expert = dynamic.getExpertId() == null ? null
                    : session.getExpertInfoDao().load(dynamic.getExpertId());
            if (expert != null) {
                trend.setDoctorName(expert.getDoctorName());
                if (expert.getDoctorPhoto() != null) {
                    trend.setDoctorPhoto(expert.getDoctorPhoto());
                }
            }
            if (dynamic.getImagePathList() != null) {
                try {
                    JSONArray paths = new JSONArray(dynamic.getImagePathList());
                    for (int i = 0; i < paths.length(); i++) {
                        trend.getImagePaths().add(paths.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            trends.add(trend);
        }
        return trends;
    }

    // ---------------------------------------------------------------- sign-in and pay results

    /** Whether the push account is signed in (its credentials are saved). */
    public boolean checkLoginState() {
        PushConfig.loadCredentials(appContext);
        return PushConfig.username != null;
    }

    /** The case pushes for the patient have been seen (their screen is open). */
    public void unregister(String patientId) {
        markRead(session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.TransferType.eq(4),
                        BaseMessageDao.Properties.ToId.eq(patientId)).list());
    }

    /**
     * Reports to the backend the result a pay app gave for an order of the business type
     * ("appointment", "consult", "video"; state 0 paid), which records the payment there. The pay
     * state it answers (1 paid) is kept for getPayState. Runs off the main thread.
     */
    public void reportPayResult(String orderId, String businessType, int state) {
        try {
            JSONObject reply = RoboGuice.getBaseApplicationInjector((Application) appContext)
                    .getInstance(CityLocalStore.class).request("/pay/reportpayresult.json", new JSONObject()
                            .put("orderNo", orderId).put("type", businessType).put("result", state), true);
            if (reply.optInt("code", 0) != 0 || reply.optInt("flag", 0) != 0) {
                throw new IllegalStateException(reply.optString("errorInfo", reply.optString("message")));
            }
            payStates().edit().putInt(businessType + ":" + orderId, reply.optInt("payState")).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void notifyPayment(String orderId, String businessType, int state) {
        reportPayResult(orderId, businessType, state);
    }

    /** The pay state the backend answered to the order's last report: 1 paid, 0 unpaid (none yet). */
    public int getPayState(String orderId, String businessType) {
        return payStates().getInt(businessType + ":" + orderId, 0);
    }

    public int getMessageStatus(String orderId, String businessType) {
        return getPayState(orderId, businessType);
    }

    // ---------------------------------------------------------------- helpers

    private SharedPreferences payStates() {
        return appContext.getSharedPreferences(PAY_STATE_PREFS, Context.MODE_PRIVATE);
    }

    /** The rows' unread counts go to 0. */
    private List<BaseMessage> markRead(List<BaseMessage> rows) {
        for (BaseMessage row : rows) {
            row.set_num(0);
        }
        session.getBaseMessageDao().updateInTx(rows);
        return rows;
    }

    /** The message-centre rows of one type (and session when given). */
    private List<BaseMessage> categoryRows(int transferType, String sessionId) {
        return session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.TransferType.eq(transferType),
                        sessionId == null ? BaseMessageDao.Properties.SessionId.isNull()
                                : BaseMessageDao.Properties.SessionId.eq(sessionId),
                        BaseMessageDao.Properties._unique.isNotNull()).list();
    }

    private void updatePushStates(int transferType, String sessionId, int fromState, int toState) {
        QueryBuilder<BaseMessage> builder = session.getBaseMessageDao().queryBuilder()
                .where(BaseMessageDao.Properties.TransferType.eq(transferType),
                        BaseMessageDao.Properties.StateId.eq(fromState));
        if (sessionId != null) {
            builder.where(BaseMessageDao.Properties.SessionId.eq(sessionId));
        }
        List<BaseMessage> rows = builder.list();
        for (BaseMessage row : rows) {
            row.setStateId(toState);
        }
        session.getBaseMessageDao().updateInTx(rows);
    }

    /** The table whose property the condition names. */
    private AbstractDao<?, ?> daoOf(WhereCondition condition) {
        if (condition instanceof WhereCondition.PropertyCondition) {
            Property property = ((WhereCondition.PropertyCondition) condition).property;
            for (AbstractDao<?, ?> dao : messageDaos) {
                for (Property p : dao.getProperties()) {
                    if (p == property) {
                        return dao;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no message table for the condition");
    }

    private static Property dateOf(AbstractDao<?, ?> dao) {
        for (Property p : dao.getProperties()) {
            if ("date".equals(p.name) || "_date".equals(p.name)) {
                return p;
            }
        }
        return dao.getPkProperty();
    }

    /** Page (from 1) of the builder's rows ordered by order (then by second), latest first. */
    private static <T> PagedResult<T> page(QueryBuilder<T> builder, int page, int size, Property order,
            Property second) {
        int pageNo = Math.max(page, 1);
        int count = (int) builder.count();
        if (second == null) {
            builder.orderDesc(order);
        } else {
            builder.orderDesc(order, second);
        }
        PagedResult<T> result = new PagedResult<T>();
        result.setPageNo(pageNo);
        result.setPageSize(size);
        result.setRecordCount(count);
        result.setPageCount(size > 0 ? (count + size - 1) / size : 0);
        result.setItems(size > 0 ? builder.limit(size).offset((pageNo - 1) * size).list() : new ArrayList<T>());
        return result;
    }

    private static <T> T first(QueryBuilder<T> builder) {
        List<T> list = builder.limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private static JSONObject contextOf(BaseMessage message) {
        try {
            JSONObject json = PushMessageParser.parseJson(message.get_expColumn2());
            if (json != null) {
                return json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private static String contextValue(JSONObject context, String key) {
        return context.isNull(key) ? null : context.optString(key);
    }

    private static boolean hasServerId(Long messageId) {
        return messageId != null && messageId != 0;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String captionOf(int transferType) {
        switch (transferType) {
            case 3:
                return "预约挂号提醒";
            case 4:
                return "病历提醒";
            case 5:
                return "诊后随访提醒";
            case 6:
                return "患者申请提醒";
            case 7:
            case 12:
                return "医生咨询";
            case 13:
                return "我的咨询";
            case 17:
                return "专家咨询";
            case 8:
            case 9:
                return "医生动态";
            case 11:
                return "健康讲座";
            case 14:
                return "疾病营养";
            case 15:
            case 16:
            case 18:
            case 20:
                return "医生咨询提醒";
            case 19:
                return "常州移动医疗消息";
            default:
                return PLAIN_CAPTION;
        }
    }
}
