package com.talvetor.guahao.push.chat;

import java.io.Serializable;

/**
 * The area a preview page may fill, in pixels: the screen's width and height, and the heights taken
 * off at the top (status and action bars) and at the bottom.
 */
public class ScreenInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  private int width;
  private int height;
  private int topOffset;
  private int bottomOffset;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getTopOffset() {
    return topOffset;
  }

  public int getBottomOffset() {
    return bottomOffset;
  }
}
