/*
 * Runs a countdown on an Android Handler. start resets the remaining time, creates a new handler
 * and posts a runnable. Every countDownInterval milliseconds, the runnable reports the remaining
 * whole seconds to the listener and subtracts the interval. When the time reaches 1 ms or less, it
 * stops and reports finish. The status flag lets stop end the loop even when a run is already
 * queued.
 */
package com.valletix.common.util;

import android.os.Handler;

import com.valletix.common.callback.CountDownListener;

public class MyCountDownTimer {
    private Runnable runnable;
    private Handler handler;
    //对外提供的监听接口
    private CountDownListener mListener;
    /**
     * millisInFuture is the time left and shrinks each tick; millisInFutureTmp keeps the starting
     * value for the next start.
     */
    private long millisInFuture, millisInFutureTmp;
    private long countDownInterval;
    private boolean status;

    public void setCountDownListener(CountDownListener mListener) {
        this.mListener = mListener;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.millisInFutureTmp = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.status = false;
    }

    public void stop() {
        //stop countdown
        this.status = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Each start resets the remaining time to the constructor value and cancels a countdown that
     * is still running.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        this.millisInFuture = millisInFutureTmp;
        this.status = true;
        initialize();
    }

    private void initialize() {
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, such as the main thread.
        handler = new Handler();
        if (mListener != null) {
            mListener.countDownStart();
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // With 3000 ms and a 1000 ms interval, runs after 1, 2 and 3 seconds report 3, 2
                // and 1. A fourth run sees 0 and finishes, 4 seconds after start.
                long sec = millisInFuture / 1000;
                if (status) {
                    if (millisInFuture <= 1) {
                        // Without a listener, this branch does nothing and the runnable is not
                        // posted again, so the countdown just ends.
                        if (mListener != null) {
                            stop();
                            mListener.countDowFinish();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.trigger(sec);
                        }
                        millisInFuture = millisInFuture - countDownInterval;
                        handler.postDelayed(this, countDownInterval);
                    }
                } else {
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.postDelayed(runnable, countDownInterval);
    }
}
