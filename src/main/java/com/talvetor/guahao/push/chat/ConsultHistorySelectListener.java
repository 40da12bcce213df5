/*
 * Receives the consult-history message a user picked from a list.
 */
package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.dao.ConsultHistoryMessage;

public interface ConsultHistorySelectListener {
  public void onSelect(ConsultHistoryMessage consultHistoryMessage);

}
