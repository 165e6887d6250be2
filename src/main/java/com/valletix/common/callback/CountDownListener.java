/*
 * countDowFinish is spelled this way, and implementers must override that exact name.
 */
package com.valletix.common.callback;

/**
 * MyCountDownTimer's events: start, each tick with the seconds left, and the end.
 */
public interface CountDownListener {
    void countDownStart();

    void trigger(long sec);

    void countDowFinish();
}
