/*
 * Formats dates and durations through native code using integer format identifiers, and supplies
 * native code with a local timestamp string and the device's 12-hour setting. Each Java Date is
 * converted to an HWDateTime, its native pointer is passed to the native formatter, and the
 * wrapper is released afterwards. setContext must run before isEnable12HourTimeFromObjC, which
 * reads the stored Context.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.content.Context;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UIDateTime {
    static {
        // Runs native configure once, when the class is first initialized, before any formatting
        // call or read of the format fields.
        configure();
    }

    private static Context appContext;

    public static void setContext(Context context){
        appContext = context;
    };

    /**
     * Identifiers passed as desiredFormat; no Java code here assigns them.
     */
    public static int UIDTFormat_HHmm;
    public static int UIDTFormat_HHmmssSSS;
    public static int UIDTFormat_YYYY;
    public static int UIDTFormat_hm_smart;
    public static int UIDTFormat_ddmmYYYY_smart;
    public static int UIDTFormat_ddmmYYYY_hard;
    public static int UIDTFormat_ddmmYYYY_HHmm;
    public static int UIDTFormat_hm_autolenght_with_description;
    public static int UIDTFormat_hms_autolenght_with_description;
    public static int UIDTFormat_HHmmssSSS_autolenght;
    public static int UIDTFormat_HHmm_autolength_with_description;
    public static int UIDTFormat_HHmm_12_or_24_hour_format_only_description;
    public static int UIDTFormat_HHmm_12_or_24_hour_format_without_description;
    public static int UIDTFormat_HHmm_12_or_24_hour_format;

    private static native void configure();

    private static native String getDescriptionForDate(long dateTimePtr, int format);

    private static native String getDescriptionForDuration(long dateTimePtr, int format);

    public static String formatDate(Date date, int desiredFormat) {
        HWDateTime dateTime = HWDateTime.fromDate(date);
        String result = getDescriptionForDate(JNIObject.getObjcObject(dateTime), desiredFormat);
        // The wrapper is released only after the native call returns, so the pointer stays valid
        // while native code formats it.
        JNIObject.releaseObject(dateTime);
        return result;
    }

    public static String formatDuration(Date date, int desiredFormat) {
        HWDateTime dateTime = HWDateTime.fromDate(date);
        String result = getDescriptionForDuration(JNIObject.getObjcObject(dateTime), desiredFormat);
        JNIObject.releaseObject(dateTime);
        return result;
    }

    //////////////////////// Implementation for ObjC ///////////////

    private static String getFormattedDateFromObjC(double time_t) {
        // Output is fixed-width digits from year to milliseconds, in the device's default time
        // zone.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getDefault());
        // The multiply applies before the cast, so fractional seconds are kept. For example, 12.7
        // becomes 12700 ms, and SSS prints 700.
        return sdf.format(new Date((long)(time_t*1000)));
    }

    private static boolean isEnable12HourTimeFromObjC() {
        return !android.text.format.DateFormat.is24HourFormat(appContext);
    }
}
