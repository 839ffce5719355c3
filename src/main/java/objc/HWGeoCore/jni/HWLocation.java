/*
 * Native location object with a converter to android.location.Location. The constructor that takes
 * a Location stores a missing bearing, speed or accuracy as -1 and turns milliseconds into
 * seconds. getAndroidLocation reverses this, reading all fields in one native array and caching
 * the result.
 */
package objc.HWGeoCore.jni;

import android.location.Location;

import objc.jnisupport.jni.JNIObject;

public class HWLocation extends JNIObject {

    protected HWLocation(long nativePtr) {
        super(nativePtr);
    }

    protected native static long init(double latitude, double longitude);

    protected native static long init2(double latitude, double longitude, double altitude,
                         double course, double speed, double accuracy, double timestamp);

    public HWLocation(double latitude, double longitude, double altitude, double course, double speed, double accuracy, double timestamp) {
        super(init2(latitude, longitude, altitude, course, speed, accuracy, timestamp));
    }

    public HWLocation(double latitude, double longitude) {
        super(init(latitude, longitude));
    }

    /**
     * Example: a Location with time 1500 ms and no speed becomes timestamp 1.5 with speed -1.
     */
    public HWLocation(Location androidLocation) {
        this(androidLocation.getLatitude(),
                androidLocation.getLongitude(),
                androidLocation.getAltitude(),
                androidLocation.hasBearing() ? androidLocation.getBearing() : -1,
                androidLocation.hasSpeed() ? androidLocation.getSpeed() : -1,
                androidLocation.hasAccuracy() ? androidLocation.getAccuracy() : -1,
                androidLocation.getTime() / 1000.0);
    }

    public native double getLat();

    public native double getLon();

    public native double getSpeed();

    public native double getAccuracy();

    public native double getCourse();

    private native double[] getLocationData();

    private native double getTimestamp();

    public long getTimeMillis() {
        // Converts seconds back to milliseconds; for example, 1.5 gives 1500, and any fraction of
        // a millisecond is truncated.
        return (long)(getTimestamp() * 1000);
    }

    /**
     * Built on the first getAndroidLocation call and reused afterwards, so every caller gets the
     * same Location instance.
     */
    private Location cachedLocation;

    public Location getAndroidLocation() {
        if (cachedLocation == null) {
            Location loc = new Location("JNI");
            getSpeed();
            // Array layout: latitude, longitude, altitude, bearing, speed, accuracy, and timestamp
            // in seconds.
            double[] arr = getLocationData();

            loc.setLatitude(arr[0]);
            loc.setLongitude(arr[1]);
            loc.setAltitude(arr[2]);

            // negative values mark an unknown bearing, speed or accuracy
            float bearing = (float)arr[3];
            if (bearing < 0) { loc.removeBearing(); } else { loc.setBearing(bearing); }

            float locspeed = (float)arr[4];
            if (locspeed < 0) { loc.removeSpeed(); } else { loc.setSpeed(locspeed); }

            float accuracy = (float)arr[5];
            if (accuracy < 0) { loc.removeAccuracy(); } else { loc.setAccuracy(accuracy); }
            // Seconds times 1000, cast to long; for example, 1.5 becomes 1500 ms.
            loc.setTime((long)(arr[6] * 1000));

            cachedLocation = loc;
        }
        return cachedLocation;
    }
}
