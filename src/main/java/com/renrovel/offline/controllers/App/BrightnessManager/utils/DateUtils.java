package com.renrovel.offline.controllers.App.BrightnessManager.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Julian-date conversions. All results are in days, as doubles.
 */
public class DateUtils {

    /**
     * Number of milliseconds in a single day.
     */
    public static final int MILLIS_PER_DAY = 86400000;

    /**
     * Julian date for the Unix epoch.
     */
    public static final int JULIAN_DAY_UNIX_EPOCH = 2440588;

    /**
     * Julian date for the J2000 epoch.
     */
    public static final int J2000_EPOCH = 2451545;

    /**
     * Converts from a calendar instance to a Julian date, where the Julian date is the number of
     * days since noon on January 1, 4713 B.C., shifted by the calendar's time zone offset.
     *
     * @param date Calendar instance.
     * @return The Julian date.
     */
    public static double toJulianDate(Calendar date) {

        TimeZone timeZone=date.getTimeZone();
        // Offset at this instant, so daylight saving time is included when it applies.
        long offset = timeZone.getOffset( date.getTimeInMillis());

        // Worked example: 0 ms with a zero offset gives 0 - 0.5 + 2440588 = 2440587.5. Julian days
        // begin at noon, so midnight sits half a day earlier.
        return ((double)date.getTimeInMillis() + offset) / MILLIS_PER_DAY - 0.5 + JULIAN_DAY_UNIX_EPOCH;
    }

    /**
     * Converts from a Julian date to a calendar instance.
     *
     * @param julianDate The Julian date to convert.
     * @return The calendar instance
     */
    public static Calendar toCalendar(double julianDate) {
        Calendar calendar = Calendar.getInstance();
        // Reverses toJulianDate without adding back any zone offset. The cast to long truncates
        // toward zero.
        long timeMillis = (long)(MILLIS_PER_DAY * (julianDate + 0.5 - JULIAN_DAY_UNIX_EPOCH));
        calendar.setTimeInMillis(timeMillis);

        return calendar;
    }

    /**
     * Returns the number of days since the J2000 epoch as a Julian date, where the Julian date is
     * the number of days since noon on January 1, 4713 B.C.
     *
     * @param date Calendar object.
     * @return The number of days, since the J2000 epoch.
     */
    public static double daysSinceJ2000(Calendar date) {
        // Example: 2451545.5 gives 0.5, which is half a day after the J2000 epoch.
        return DateUtils.toJulianDate(date) - J2000_EPOCH;
    }
}
