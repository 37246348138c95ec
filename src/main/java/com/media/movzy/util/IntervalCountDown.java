/*
 * Abstract countdown that calls onTick at a fixed interval on the Handler's thread until a
 * deadline passes, then calls onFinish. start fixes the deadline from elapsedRealtime and posts
 * the first tick, and each tick schedules the next one. cancel sets a flag and removes the pending
 * message. Both the tick and the public methods run under the object's monitor, so a cancel cannot
 * interleave with a tick.
 */
package com.media.movzy.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalCountDown {
    /**
     * 总倒计时时间，单位：毫秒
     */
    private final long millisInFuture;

    /**
     * 倒计时间隔，单位：毫秒
     */
    private final long countDownInterval;

    /**
     * Deadline on the elapsedRealtime clock, set by start. The remaining time is recomputed from
     * it on every tick rather than decremented, so late ticks do not make the countdown drift.
     */
    private long finishTime;

    private boolean cancelled = false;

    private static final int MSG_TICK = 1;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so ticks and
     * both callbacks run on that thread.
     */
    private Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (IntervalCountDown.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {

                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = SystemClock.elapsedRealtime() - lastTickStart;

                    // Near the end, the next message is aimed at the deadline itself. With 300 ms
                    // left, a 1000 ms interval and an onTick taking 20 ms, the next message comes
                    // after 280 ms and then calls onFinish.
                    if (millisLeft < countDownInterval) {
                        delay = millisLeft - delay;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = countDownInterval - delay;
                        // If onTick overran whole intervals, the missed ticks are dropped. With a
                        // 1000 ms interval and 2500 ms spent, delay starts at -1500 and is raised
                        // to 500.
                        while (delay < 0) {
                            delay += countDownInterval;
                        }
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK),
                            delay);
                }
            }
        }
    };

    /**
     * buteTime is the tick interval in milliseconds.
     */
    public IntervalCountDown(long millisInFuture, long buteTime) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = buteTime;
    }

    /**
     * 停止倒计时
     */
    public final synchronized void cancel() {
        cancelled = true;
        tickHandler.removeMessages(MSG_TICK);
    }

    /**
     * 启动倒计时
     */
    public final synchronized IntervalCountDown start() {
        // Clearing the flag lets a cancelled instance be started again with a fresh deadline.
        cancelled = false;
        // A zero or negative total calls onFinish at once, on the caller's thread, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        tickHandler.sendMessage(tickHandler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * 回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时结束回调
     */
    public abstract void onFinish();
}
