/*
 * Mutable latitude/longitude point with a time, ordered among other Timed items by that time.
 */
package com.ixvetec.labs.models.track;

import java.util.Locale;

public class TimedPoint implements Timed {

    private double lat;
    private double lon;
    private long time;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    public TimedPoint () {}

    public TimedPoint(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints coordinates only, using Locale.ROOT so the decimal separator is always a dot.
        return String.format(Locale.ROOT, "{%f, %f}", lat, lon);
    }
}
