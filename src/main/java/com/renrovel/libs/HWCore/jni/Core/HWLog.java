/*
 * Wraps a native log object and sends messages either to native log functions or to Android's Log
 * with tag HW. A log is built from an HWLogger's native pointer, and setCurrentLog installs it as
 * the native current log, which getLocation reads back as a Java wrapper. The format helpers run
 * String.format first, so a bad pattern throws before anything is logged.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.util.Log;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWLog extends JNIObject {

    protected HWLog(long nativePtr) {
        super(nativePtr);
    }

    public HWLog(HWLogger logger) {
        super(init(logger.getNativePtr()));
    }

    public static HWLog getLocation() {
        return getObject(currentLog(), HWLog.class);
    }

    public static void setCurrentLog(HWLog log) {
        installCurrentLog(log.getNativePtr());
    }

    protected static native long init(long loggerPtr);

    protected static native long currentLog();

    protected static native void installCurrentLog(long logPtr);

    public static native void Debug(String text);

    public static native void Info(String text);

    public static native void Error(String text);

    /**
     * Only this helper goes to the native Info function; the debug and error helpers below write
     * to Android Log directly.
     */
    public static void logInfo(String format, Object... args) {
        String mess = String.format(format, args);
        HWLog.Info(mess);
    }

    public static void logDebug(String format, Object... args) {
        String mess = String.format(format, args);
        Log.d("HW", mess);
    }

    public static void logErrorMessage(String format, Object... args) {
        String mess = String.format(format, args);
        Log.e("HW", mess);
    }

    /**
     * Null is ignored here and in the overloads below, so nothing is logged for it.
     */
    public static void logError(HWError error) {
        if (error != null) {
            String mess = "Detect error with domain: " + error.getDomain() + " code: " + error.getCode() + " reason: " + error.getReason();
            Log.e("HW", mess);
        }
    }

    public static void logError(java.lang.Error error) {
        if (error != null) {
            String mess = "Detect error:" + error.toString();
            Log.e("HW", mess);
        }
    }

    public static void logException(Exception exception) {
        if (exception != null) {
            String mess = "Detect java exception with type: " + exception.getClass().getName() + " reason: " + exception.toString() + "\nstacktrace:\n" + Log.getStackTraceString(exception);
            Log.e("HW", mess);
        }

    }
}
