package com.talvetor.guahao.push.db;

import android.content.Context;

import com.talvetor.guahao.dao.AfterConsultAlert;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.manager.PushManager;

import java.util.List;

import de.greenrobot.dao.query.WhereCondition;

/**
 * Counts and look-ups over the local message store that PushManager keeps.
 */
public class MessageQueryHelper {

    private final PushManager store;

    private MessageQueryHelper(PushManager store) {
        this.store = store;
    }

    public static MessageQueryHelper getInstance(Context context) {
        return new MessageQueryHelper(PushManager.getInstance(context));
    }

    /** Number of rows that meet all conditions (in the table of the first one's property). */
    public long count(WhereCondition condition, WhereCondition[] more) {
        return store.queryMessages(condition, more).size();
    }

    public int getUnreadCount() {
        return store.getUnreadCount();
    }

    /**
     * Unread order notices for the order. The store holds only the signed-in user's pushes, so
     * userId needs no column of its own.
     */
    public long countUnread(String orderId, String userId) {
        return count(BaseMessageDao.Properties.TransferType.eq(3), new WhereCondition[] {
                BaseMessageDao.Properties.FromId.eq(orderId), BaseMessageDao.Properties._num.gt(0)});
    }

    /** The history message with the highest server id of the consult session. */
    public ConsultHistoryMessage queryLastMessage(String sessionId) {
        return store.getLastMessage(sessionId);
    }

    public void saveMessages(List<ConsultHistoryMessage> messages) {
        store.saveMessages(messages);
    }

    /** The conversation a follow-up reminder belongs to. */
    public static ConsultMessage convertAlert(AfterConsultAlert alert) {
        ConsultMessage message = new ConsultMessage();
        message.set_sessionId(alert.get_sessionId());
        message.set_doctorId(alert.get_doctorId());
        message.set_patientId(alert.get_patientId());
        message.set_userName(alert.get_userName());
        message.set_content(alert.get_content());
        message.set_date(alert.get_date());
        message.set_type(5);
        return message;
    }
}
