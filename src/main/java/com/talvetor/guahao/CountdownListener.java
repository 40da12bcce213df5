/*
 * Countdown events in firing order: onStart2 on the first tick, then onTick with the remaining
 * count, then onFinish.
 */
package com.talvetor.guahao;

public interface CountdownListener {

    void onTick(int seconds);

    void onFinish();

    void onStart2();

}
