package com.talvetor.guahao.hospital.navigation;

import java.io.Serializable;

/**
 * Screen size and the heights of the status and action bars, in pixels, handed to the plan-image
 * page in its arguments.
 */
public class ScreenInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int actionBarHeight;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }
}
