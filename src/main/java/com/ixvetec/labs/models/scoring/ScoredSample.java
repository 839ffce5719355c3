/*
 * Holds an immutable value, a source label and a millisecond timestamp. Samples are ordered only
 * by time, so evaluators can sort collected samples chronologically; toString prints the value to
 * six decimals together with the source and the ISO time, for logging.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.geo.TimeConstants;

import java.util.Date;
import java.util.Locale;

class ScoredSample implements Comparable {

    private final double value;
    private final String source;
    private final long time;

    @Override
    public int compareTo(Object another) {
        return compareByTime((ScoredSample) another);
    }

    public double getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public ScoredSample(double value, String source, long time) {
        this.value = value;
        this.source = source;
        this.time = time;
    }

    public int compareByTime(ScoredSample o) {
        if (getTime() < o.getTime()) {
            return -1;
        }
        if (getTime() == o.getTime()) {
            return 0;
        }
        return 1;
    }

    @Override
    public String toString() {
        return "["
                + String.format(Locale.ROOT, "%.6f", getValue())
                + "{" + getSource()
                + "," + TimeConstants.ISO_DATE_FORMAT.format(new Date(getTime()))
                + "}]";
    }

    public static class EvaluationSources {
        public static final String ACCELEROMETER = "Accelerometer";
        public static final String GPS = "GPS";
    }
}
