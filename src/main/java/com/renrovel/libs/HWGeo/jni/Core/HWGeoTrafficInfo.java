/*
 * Java handle for native traffic data: a jam factor and a list of points that getLocations()
 * unpacks from one flat double array into Android Location objects.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HWGeoTrafficInfo extends JNIObject {

    public HWGeoTrafficInfo() {
        super(init());
    }

    protected HWGeoTrafficInfo(long nativePtr) {
        super(nativePtr);
    }

    public List<Location> getLocations() {
        List<Location> result = new ArrayList<>();
        // One timestamp, read before the loop, is shared by every point, so all points carry the
        // same current time.
        long time = new Date().getTime();
        double[] locationsData = getLocationsData();
        // Each point takes five doubles: latitude, longitude, altitude, course, speed. Integer
        // division drops a partial tail, e.g. 12 values give 2 points and the last 2 values are
        // ignored.
        final int locationFields = 5;
        int locationsCount = locationsData.length / locationFields;
        for (int locationIndex = 0; locationIndex < locationsCount; locationIndex++) {
            int locationDataIndex = locationIndex * locationFields;
            double latitude = locationsData[locationDataIndex];
            double longtitude = locationsData[locationDataIndex + 1];
            double altitude = locationsData[locationDataIndex + 2];
            double course = locationsData[locationDataIndex + 3];
            double speed = locationsData[locationDataIndex + 4];
            Location location = new Location("JNI");
            location.setLatitude(latitude);
            location.setLongitude(longtitude);
            location.setAltitude(altitude);
            location.setBearing((float) course);
            location.setSpeed((float) speed);
            // Accuracy is fixed at 10, and course and speed are set as given, with no check for
            // negative values.
            location.setAccuracy(10);
            location.setTime(time);
            result.add(location);
        }
        return result;
    }

    private static native long init();

    public native double getJamFactor();

    private native double[] getLocationsData();

}
