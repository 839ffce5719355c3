/*
 * Wraps a native location and converts it to and from an Android Location. fromLocation maps an
 * absent bearing, speed or accuracy to -1 and turns milliseconds into seconds. getAndroidLocation
 * reads a seven-value array back and treats any negative course, speed or accuracy as absent, so
 * the -1 markers round-trip. The converted Location is built once and cached, and toLocation hands
 * out that same instance.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWLocation extends JNIObject {

    public HWLocation(double latitude, double longtitude) {
        super(init(latitude, longtitude));
    }

    public HWLocation(double latitude, double longtitude, double altutude, double bearing, double speed, double accuracy, double time) {
        super(init2(latitude, longtitude, altutude, bearing, speed, accuracy, time));
    }

    protected HWLocation(long nativePtr) {
        super(nativePtr);
    }

    /**
     * Filled on the first getAndroidLocation call and returned on later ones, so later changes to
     * the native object are not seen and all callers share one mutable Location.
     */
    private Location cachedLocation;

    public static HWLocation fromLocation(Location location) {
        if (location != null) {
            // -1 marks a missing value; a real bearing of 0 stays 0.
            double course = -1, speed = -1, accuracy = -1;
            if (location.hasBearing()) course = location.getBearing();
            if (location.hasSpeed()) speed = location.getSpeed();
            if (location.hasAccuracy()) accuracy = location.getAccuracy();
            HWLocation hwLocation = new HWLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                    course, speed, accuracy, location.getTime() / 1000.0);
            return hwLocation;
        } else {
            return null;
        }
    }

    /**
     * Null in, null out; otherwise returns the cached Location itself, not a copy.
     */
    public static Location toLocation(HWLocation hwLocation) {
        if (hwLocation != null) {
            return hwLocation.getAndroidLocation();
        } else {
            return null;
        }
    }

    // Native timestamp is in seconds, result is in milliseconds
    public long getTime() {
        // Fractional seconds are kept: 1.75 s gives 1750 ms.
        return Math.round(getTimestamp() * 1000);
    }

    private Location getAndroidLocation() {
        if (cachedLocation == null) {
            Location location = new Location("JNI");
            double speed = getSpeed();
            // Layout: latitude, longitude, altitude, course, speed, accuracy, time in seconds.
            double[] locationData = getLocationData();
            location.setLatitude(locationData[0]);
            location.setLongitude(locationData[1]);
            location.setAltitude(locationData[2]);
            float course = (float) locationData[3];
            // A negative value becomes a removed field, e.g. course -1 from fromLocation gives a
            // Location with no bearing.
            if (course < 0) {
                location.removeBearing();
            } else {
                location.setBearing(course);
            }
            float locationSpeed = (float) locationData[4];
            if (locationSpeed < 0) {
                location.removeSpeed();
            } else {
                location.setSpeed(locationSpeed);
            }

            float accuracy = (float) locationData[5];
            if (accuracy < 0) {
                location.removeAccuracy();
            } else {
                location.setAccuracy(accuracy);
            }

            // Same conversion as in getTime(): fractional seconds are kept.
            location.setTime(Math.round(locationData[6] * 1000));
            cachedLocation = location;
        }
        return cachedLocation;
    }

    protected static native long init(double latitude, double longtitude);

    protected static native long init2(double latitude, double longtitude, double altutude, double bearing, double speed, double accuracy, double time);

    public native double getLat();

    public native double getLon();

    public native double getSpeed();

    public native double getCourse();

    private native double getTimestamp();

    public native double getAccuracy();

    private native double[] getLocationData();

}
