/*
 * Asked to send a pending consult message again.
 */
package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;

public interface ResendCallback {
  public void resendMessage(BeforeConsultHistoryMessage message);
}
