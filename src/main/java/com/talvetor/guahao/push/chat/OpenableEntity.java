/*
 * Holds open and read flags for a chat item, plus an optional listener. Every entity starts
 * closed.
 */
package com.talvetor.guahao.push.chat;

import java.io.Serializable;

/**
 * openable entities
 * <p/>
 * like read/unread
 */
public class OpenableEntity implements Serializable {

  private static final long serialVersionUID = -8751410607314354001L;

  private OpenableListener listener;

  /**
   * AudioAnimator sets this back to false when playback finishes.
   */
  private boolean isOpen = false;
  private boolean isRead;

  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean isOpen) {
    this.isOpen = isOpen;
  }

  public OpenableListener getListener() {
    return listener;
  }

  public void setListener(OpenableListener listener) {
    this.listener = listener;
  }

  public boolean isRead() {
    return isRead;
  }

  public void setRead(boolean isRead) {
    this.isRead = isRead;
  }

}
