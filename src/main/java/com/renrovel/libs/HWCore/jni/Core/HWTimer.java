/*
 * Runs a handler once or repeatedly after a delay, posting each call onto
 * AndroidMainOperationQueue rather than running it on the timer thread. Each instance owns its own
 * java.util.Timer thread and a single task, so it can be scheduled only once; the factory methods
 * create, optionally tag, and schedule in one step.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HWTimer {
    public interface HWTimerHandler {
        void onTimer(HWTimer timer);
    }

    private boolean repeating = false;
    private long period = 1 * 1000;
    private long delay = 0;
    private HWTimerHandler handler;
    private boolean scheduled = false;
    private Object tag = null;

    /**
     * A named background thread per instance; cancelling it ends the thread, and no further tasks
     * can be scheduled on it.
     */
    private Timer timer = new Timer("HWTimer");
    private HWTimerTask task = new HWTimerTask();

    private class HWTimerTask extends TimerTask {
        @Override
        public void run() {
            if (handler != null) {
                AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
                    handler.onTimer(HWTimer.this);
                });
            }
            // A one-shot timer cancels itself after its single run so its thread exits; the
            // handler was already enqueued, so it still runs.
            if (!repeating) {
                timer.cancel();
            }
        }
    }

    /**
     * For example, a delay of 500 and a period of 2000 run the handler after 500 ms, then about
     * every 2000 ms measured from each previous run.
     */
    public static HWTimer createPeriodicTimer(long delay, long period, HWTimerHandler handler) {
        HWTimer timer = new HWTimer();
        timer.schedulePeriodic(delay, period, handler);
        return timer;
    }

    public static HWTimer createPeriodicTimerWithTag(long delay, long period, HWTimerHandler handler, Object tag) {
        HWTimer timer = new HWTimer();
        timer.tag = tag;
        timer.schedulePeriodic(delay, period, handler);
        return timer;
    }

    public static HWTimer createOneShotTimer(long delay, HWTimerHandler handler) {
        HWTimer timer = new HWTimer();
        timer.scheduleOnce(delay, handler);
        return timer;
    }

    public static HWTimer createOneShotTimerWithTag(long delay, HWTimerHandler handler, Object tag) {
        HWTimer timer = new HWTimer();
        timer.tag = tag;
        timer.scheduleOnce(delay, handler);
        return timer;
    }

    public Object getTag() {
        return tag;
    }

    protected HWTimer() {
    }

    public void scheduleOnce(long delay, HWTimerHandler handler) {
        this.delay = delay;
        this.period = 0;
        this.handler = handler;
        this.repeating = false;
        startTask();
    }

    public void schedulePeriodic(long delay, long period, HWTimerHandler handler) {
        this.delay = delay;
        this.period = period;
        this.handler = handler;
        this.repeating = true;
        startTask();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTask() {
        // scheduled is never reset, so any later schedule call only logs an error.
        if(timer != null && !scheduled) {
            if (repeating) {
                timer.schedule(task, this.delay, this.period);
            } else {
                timer.schedule(task, this.delay);
            }
            scheduled = true;
        } else {
            Log.e("HWTimer", "try run already run timer");
        }

    }
}
