/*
 * Robolectric shadow that gives UIDateTime's format constants the fixed numbers 1 to 14. It
 * formats dates with SimpleDateFormat in the default locale from ShadowHWDateTime's seconds.
 * Durations are rounded to whole seconds and shown as hours:minutes, with seconds added for the
 * two autolength formats. A missing date gives null, or "--" for a duration.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.UIDateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the missing native core behind UIDateTime: numbers the formats, formats dates by
 * pattern (12 or 24 hours as UIDateTime's isEnable12HourTimeFromObjC says) and durations by
 * plain arithmetic (hours:minutes[:seconds]; "--" for no duration, as the trip cells expect).
 */
@Implements(UIDateTime.class)
public class ShadowUIDateTime {

    @Implementation
    protected static void configure() {
        UIDateTime.UIDTFormat_HHmm = 1;
        UIDateTime.UIDTFormat_HHmmssSSS = 2;
        UIDateTime.UIDTFormat_YYYY = 3;
        UIDateTime.UIDTFormat_hm_smart = 4;
        UIDateTime.UIDTFormat_ddmmYYYY_smart = 5;
        UIDateTime.UIDTFormat_ddmmYYYY_hard = 6;
        UIDateTime.UIDTFormat_ddmmYYYY_HHmm = 7;
        UIDateTime.UIDTFormat_hm_autolenght_with_description = 8;
        UIDateTime.UIDTFormat_hms_autolenght_with_description = 9;
        UIDateTime.UIDTFormat_HHmmssSSS_autolenght = 10;
        UIDateTime.UIDTFormat_HHmm_autolength_with_description = 11;
        UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_only_description = 12;
        UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_without_description = 13;
        UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format = 14;
    }

    private static boolean twelveHours() {
        return (Boolean) NativeCore.callStatic(UIDateTime.class, "isEnable12HourTimeFromObjC", new Class<?>[0]);
    }

    @Implementation
    protected static String getDescriptionForDate(long dateTimePtr, int format) {
        if (NativeCore.get(dateTimePtr) == null) {
            return null;
        }
        String pattern;
        if (format == UIDateTime.UIDTFormat_HHmmssSSS || format == UIDateTime.UIDTFormat_HHmmssSSS_autolenght) {
            pattern = "HH:mm:ss.SSS";
        } else if (format == UIDateTime.UIDTFormat_YYYY) {
            pattern = "yyyy";
        } else if (format == UIDateTime.UIDTFormat_ddmmYYYY_smart || format == UIDateTime.UIDTFormat_ddmmYYYY_hard) {
            pattern = "dd.MM.yyyy";
        } else if (format == UIDateTime.UIDTFormat_ddmmYYYY_HHmm) {
            pattern = "dd.MM.yyyy HH:mm";
        } else if (format == UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_only_description) {
            pattern = twelveHours() ? "a" : "";
        } else if (format == UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_without_description) {
            pattern = twelveHours() ? "h:mm" : "HH:mm";
        } else if (format == UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format) {
            pattern = twelveHours() ? "h:mm a" : "HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern).format(new Date((long) (ShadowHWDateTime.seconds(dateTimePtr) * 1000)));
    }

    @Implementation
    protected static String getDescriptionForDuration(long dateTimePtr, int format) {
        if (NativeCore.get(dateTimePtr) == null) {
            return "--";
        }
        long seconds = Math.round(ShadowHWDateTime.seconds(dateTimePtr));
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (format == UIDateTime.UIDTFormat_hms_autolenght_with_description || format == UIDateTime.UIDTFormat_HHmmssSSS_autolenght) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format("%d:%02d", hours, minutes);
    }
}
