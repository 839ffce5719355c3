/*
 * Rebuilds a route's points from a flat array of doubles filled by native code, turning each group
 * of five values into an Android Location; getLocation reads the native data again on every call.
 */
package com.renrovel.libs.HWGeo.jni.Routing;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HWGeoRoute extends JNIObject {

    protected HWGeoRoute(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoRoute() {
        super(init());
    }
    protected static native long init();

    private native double[] getLocationsData();

    /**
     * Every point gets the same timestamp, taken once before the loop, and a fixed accuracy of 10.
     * For example, 12 values give count 2: values 10 and 11 are ignored because the integer
     * division drops a partial group.
     */
    public List<Location> getLocation() {
        List<Location> array = new ArrayList<>();

        Date date = new Date();
        long time = date.getTime();

        double[] data = getLocationsData();

        // Each location is packed as 5 values: lat, lon, alt, bearing, speed
        int count = data.length/5;

        for (int i = 0; i < count; i++){
            double lat = data[i*5];
            double lon = data[i*5 + 1];
            double alt = data[i*5 + 2];
            double dir = data[i*5 + 3];
            double speed = data[i*5 + 4];

            Location loc = new Location("JNI");
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setAltitude(alt);
            loc.setBearing((float)dir);
            loc.setSpeed((float)speed);
            loc.setAccuracy(10);
            loc.setTime(time);

            array.add(loc);
        }

        return array;
    }
}
