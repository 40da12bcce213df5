package com.talvetor.guahao.server.entity;

import com.talvetor.guahao.dao.ConsultHistoryMessageDao;

import de.greenrobot.dao.Property;

/**
 * Columns of the stored consult history (ConsultHistoryMessage) that the consult screens query by.
 */
public final class MessageProperties {

    public static final Property SESSION_ID = ConsultHistoryMessageDao.Properties._sessionId;

    private MessageProperties() {
    }
}
