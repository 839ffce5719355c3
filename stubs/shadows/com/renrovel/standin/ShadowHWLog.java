package com.renrovel.standin;

import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core behind HWLog: a log writes through its logger (the
 * AndroidLogger's native half writes to Android's log); without a current log nothing is written.
 */
@Implements(HWLog.class)
public class ShadowHWLog extends ShadowJNIObject {
    private static long currentLogPtr;

    /** The native log: the handle of its logger. */
    static class LogTarget {
        final long loggerPtr;

        LogTarget(long loggerPtr) {
            this.loggerPtr = loggerPtr;
        }
    }

    @Implementation
    protected static long init(long loggerPtr) {
        return NativeCore.handle(new LogTarget(loggerPtr));
    }

    @Implementation
    protected static long currentLog() {
        return currentLogPtr;
    }

    @Implementation
    protected static void installCurrentLog(long logPtr) {
        currentLogPtr = logPtr;
    }

    private static boolean writes() {
        Object log = NativeCore.get(currentLogPtr);
        return log instanceof LogTarget && NativeCore.get(((LogTarget) log).loggerPtr) instanceof ShadowPlatformObjects.Platform;
    }

    @Implementation
    public static void Debug(String text) {
        if (writes()) {
            Log.d("HW", text);
        }
    }

    @Implementation
    public static void Info(String text) {
        if (writes()) {
            Log.i("HW", text);
        }
    }

    @Implementation
    public static void Error(String text) {
        if (writes()) {
            Log.e("HW", text);
        }
    }
}
