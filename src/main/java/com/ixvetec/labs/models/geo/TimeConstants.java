/*
 * Shared time unit factors and one timestamp formatter.
 */
package com.ixvetec.labs.models.geo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeConstants {

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long SECONDS_PER_MINUTE = 60;
    public static final long MINUTES_PER_HOUR = 60;

    /**
     * Prints milliseconds and a numeric zone offset; Locale.ROOT keeps output locale-independent,
     * and every caller shares this one instance.
     */
    public static final DateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);

}
