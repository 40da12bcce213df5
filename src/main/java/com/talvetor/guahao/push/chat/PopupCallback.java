/*
 * Receives which CenterPopup button was tapped, after it closes.
 */
package com.talvetor.guahao.push.chat;

public interface PopupCallback {

  void sure();
  void cancle();
}
