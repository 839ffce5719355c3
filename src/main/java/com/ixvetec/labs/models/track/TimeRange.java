/*
 * Time intervals ordered only by start time, with subclasses carrying a speed limit, an evaluator
 * value or a straight flag. End times play no part in ordering, so two ranges with equal starts
 * compare as equal. compareTo casts its argument, so comparing with anything other than a
 * TimeRange throws ClassCastException.
 */
package com.ixvetec.labs.models.track;

import java.util.Locale;

public class TimeRange implements Comparable {

    private long startTime;
    private long endTime;

    @Override
    public int compareTo(Object another) {
        return compareStart((TimeRange) another);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public TimeRange() {}

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Explicit comparisons avoid the int overflow that subtracting long times would risk.
     */
    public int compareStart(TimeRange another) {
        if (this.startTime < another.startTime) {
            return -1;
        } else if (this.startTime == another.startTime) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * A range tagged with a numeric limit, printed to one decimal with Locale.ROOT.
     */
    public static class SpeedLimit extends TimeRange {

        private double limit;

        @Override
        public int compareTo(Object another) {
            return super.compareStart((TimeRange) another);
        }

        public void setLimit(double limit) {
            this.limit = limit;
        }

        public double getLimit() {
            return limit;
        }

        public SpeedLimit() {}

        public SpeedLimit(double limit, long startTime, long endTime) {
            super(startTime, endTime);
            this.limit = limit;
        }

        @Override
        public String toString() {
            return "SpeedLimit{" +
                    "limit=" + String.format(Locale.ROOT, "%.1f",limit) +
                    ", startTime=" + getStartTime() +
                    ", endTime=" + getEndTime() +
                    '}';
        }
    }

    /**
     * A range over which an evaluator gave one value (PathSimplifier.splitByValue); the value is
     * the range's speed limit.
     */
    public static class ValuePart extends SpeedLimit {

        public ValuePart(float value, long startTime, long endTime) {
            // The float value widens to the double limit.
            super(value, startTime, endTime);
        }
    }

    /**
     * A range flagged as straight or not.
     */
    public static class TrackPart extends TimeRange {

        private boolean straight;

        @Override
        public int compareTo(Object another) {
            return super.compareStart((TimeRange) another);
        }

        public void setStraight(boolean straight) {
            this.straight = straight;
        }

        public boolean isStraight() {
            return straight;
        }

        public TrackPart() {}
        public TrackPart(boolean straight, long startTime, long endTime) {
            super(startTime, endTime);
            this.straight = straight;
        }

        @Override
        public String toString() {
            return "TrackPart{" +
                    "straight=" + String.format("%5s", String.valueOf(straight)) +
                    ", startTime=" + getStartTime() +
                    ", endTime=" + getEndTime() +
                    '}';
        }
    }

}
