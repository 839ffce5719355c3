/*
 * Mutable location fix holding degrees, altitude, bearing, speed, accuracy and a time used by
 * Timed ordering and speedTo. The Mercator accessors convert through Geodesy on each call and
 * store only lat and lon, so a Mercator setter rewrites the matching degree field. Distances are
 * great-circle meters on Geodesy's sphere.
 */
package com.ixvetec.labs.models.track;

import com.ixvetec.labs.models.geo.Geodesy;
import com.ixvetec.labs.models.geo.TimeConstants;

import java.util.Date;
import java.util.Locale;

public class LocationData implements Timed {

    private double lat;
    private double lon;
    private double alt;
    private float bearing;
    private float speed;
    private float accuracy;
    private long time;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLon() {
        return lon;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getAlt() {
        return alt;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getBearing() {
        return bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * Longitude as equatorial arc length in meters; 1° gives about 111319.5 m.
     */
    public double getMercatorX() {
        return Geodesy.degreesToMeters(getLon());
    }
    public void setMercatorX(double x) {
        setLon(Geodesy.metersToDegrees(x));
    }

    public double getMercatorY() {
        return Geodesy.latitudeToY(getLat());
    }
    public void setMercatorY(double y) {
        setLat(Geodesy.yToLatitude(y));
    }

    public LocationData() {}

    public LocationData(double lat, double lon, double alt, float bearing, float speed, float accuracy, long time) {
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.bearing = bearing;
        this.speed = speed;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double distanceTo(LocationData point) {
        return Geodesy.greatCircleDistance(getLat(), getLon(), point.getLat(), point.getLon());
    }

    public double speedTo(LocationData point) {
        // With millisecond times this is meters per second: 100 m over 10000 ms gives 100 / 10000
        // · 1000 = 10. Equal times give Infinity or NaN, and an earlier point gives a negative
        // speed.
        return distanceTo(point) / (point.getTime() - getTime()) * TimeConstants.MILLIS_PER_SECOND;
    }

    public String formatLatLon() {
        return String.format(Locale.ROOT, "[%f,%f]", lat, lon);
    }
    public String describe() {
        // Time goes through the shared ISO_DATE_FORMAT and so appears in the JVM's default time
        // zone; accuracy is not printed.
        return String.format(Locale.ROOT,"LocationData[lat=%f,lon=%f,alt=%f,bearing=%s,speed=%s,time=%s]",
                lat, lon, alt,bearing,speed, TimeConstants.ISO_DATE_FORMAT.format(new Date(time)));
    }

    @Override
    public String toString() {
        // Coordinates only, as [lat,lon] with six decimals.
        return formatLatLon();
    }
}
