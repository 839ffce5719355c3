/*
 * Native-backed track that can only wrap an existing pointer. getLocation converts the native
 * current location to an Android Location and releases the temporary wrapper. getLocations unpacks
 * a flat double array into Location objects.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReferencedGeoTrack extends JNIObject implements HWGeoTrack {

    protected ReferencedGeoTrack(long nativePtr) {
        super(nativePtr);
    }

    @Override
    public Location getLocation() {
        // toLocation returns a Java Location object, so it stays usable after the wrapper is
        // released on the next lines.
        HWLocation location = getObject(getLocationPtr(), HWLocation.class);
        Location l = HWLocation.toLocation(location);
        releaseObject(location);
        return l;
    }

    @Override
    public List<Location> getLocations() {
        List<Location> result = new ArrayList<>();
        long time = new Date().getTime();
        double[] locationsData = getLocationsData();
        // Five doubles per point, in the order latitude, longitude, altitude, course, speed; e.g.
        // 10 values give 2 points, and integer division drops any partial tail.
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
            // Every point gets accuracy 10 and the same time, read once before the loop.
            location.setAccuracy(10);
            location.setTime(time);
            result.add(location);
        }
        return result;
    }

    private native double[] getLocationsData();

    private native long getLocationPtr();

    private native long[] getLocationsPtr();

}
