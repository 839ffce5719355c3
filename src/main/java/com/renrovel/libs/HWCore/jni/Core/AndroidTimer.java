/*
 * Java side of a native timer. makeFromObjC records the delay, the interval and the repeat flag.
 * startFromObjC schedules a one-shot or a periodic HWTimer task, and each firing calls the native
 * timerFired on the same object.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class AndroidTimer extends JNIObject {

    private boolean repeats = false;
    private long intervalMillis = 1000;
    private long delayMillis = 0;

    private HWTimer timer = new HWTimer();

    protected AndroidTimer(long nativePtr){
        super(nativePtr);
    }

    @SuppressWarnings("unused")
    private static void makeFromObjC(double delay,double interval,boolean repeats,long nativeTimerAddr){
        // The timer built here is neither returned nor stored by this method.
        AndroidTimer timer = new AndroidTimer(nativeTimerAddr);
        // Seconds become milliseconds, truncated: a delay of 1.25 gives 1250, and 0.0005 gives 0.
        timer.delayMillis = (long)(1000.0 * delay);
        timer.intervalMillis = (long)(1000.0 * interval);
        timer.repeats = repeats;
    }

    @SuppressWarnings("unused")
    private void startFromObjC(){
        // The field is initialized at construction, so this check passes unless the field is later
        // set to null.
        if (this.timer!=null){
            if (this.repeats){
                // Use schedulePeriodic
                this.timer.schedulePeriodic(this.delayMillis, this.intervalMillis, (scheduleTimer) -> {
                    this.timerFired();
                });
            } else {
                // Simple one shoot
                this.timer.scheduleOnce(this.delayMillis,(scheduleTimer)->{this.timerFired();});
            }
        }
    }

    @SuppressWarnings("unused")
    private void cancelFromObjC(){
        if (this.timer!=null){
            this.timer.cancel();
        }
    }


    private native void timerFired();
}
