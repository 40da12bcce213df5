/*
 * Called when an openable chat item has been opened.
 */
package com.talvetor.guahao.push.chat;

public interface OpenableListener {
  public void onOpened();
}
