/*
 * Callback for when a view hides; implementers react in onHide.
 */
package com.talvetor.guahao.push.chat;

public interface HideListener {
  void onHide();
}
