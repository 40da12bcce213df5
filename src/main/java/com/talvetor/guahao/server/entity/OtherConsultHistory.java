package com.talvetor.guahao.server.entity;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;

/**
 * One message of another patient's public consult with an expert
 * (/consult/beforeconsult/detaillist): a pre-consult message plus the patient's name shown above
 * it.
 */
public class OtherConsultHistory extends BeforeConsultHistoryMessage {
    private static final long serialVersionUID = -5608734210173387254L;

    private String historyText;

    public String getHistoryText() {
        return historyText;
    }

    public void setHistoryText(String historyText) {
        this.historyText = historyText;
    }
}
