/*
 * Declares a single no-argument callback, onTop, for listeners to implement.
 */
package com.talvetor.guahao.view;

public interface ScrollTopListener {
    public void onTop();
}
