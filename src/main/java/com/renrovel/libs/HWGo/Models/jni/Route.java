/*
 * Wraps a native route and turns its native data into Android and Java objects: track points,
 * addresses, tiles, the server route, and the original finish and transit points. Track points are
 * decoded from one flat double array. Other point lists are built by wrapping native HWLocation
 * pointers, converting each one to an Android Location and releasing the wrapper. Distance and
 * time come from the inherited property array.
 */
package com.renrovel.libs.HWGo.Models.jni;

import android.location.Location;

import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoRegion;
import com.renrovel.libs.HWGo.Offline.jni.HWServerGeoRoute;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Route extends CloudRoute implements HWGeoTrack {

    protected static native long init();

    public Route() {
        super(init());
    }

    protected Route(long ptr) {
        super(ptr);
    }

    private native long[] getAddressesPtr();
    private native long[] getTilesPtrs();
    private native long[] getTargetLocationsPtr();
    private native long getGeoRoutePtr();
    private native long getLocationPtr();
    private native long[] getLocationsPtr();
    private native double[] getLocationsData();

    public native String getType();

    public native void updateCoordiantes();

    private native long[] getOriginalTransiteLocationsPtr();
    private native long getOriginalFinishLocationPtr();

    @Override
    public List<Location> getLocations() {
        List<Location> locations = new ArrayList<>();

        // One timestamp is taken before the loop, so every point carries the time of this call
        // rather than a recorded time.
        long currentTimeMillis = new Date().getTime();
        // Flat array: lat, lng, alt, track angle, speed per point
        double[] data = getLocationsData();
        // Integer division drops a trailing partial record. For example, 12 values give 2 points,
        // and the last 2 values are ignored.
        int count = data.length / 5;
        for (int i = 0; i < count; i++) {
            int index = i * 5;

            double lat = data[index];
            double lng = data[index + 1];
            double alt = data[index + 2];
            double trackAngle = data[index + 3];
            double speed = data[index + 4];

            // The provider is always the string JNI and the accuracy is always 10 metres, because
            // the array carries neither value.
            Location loc = new Location("JNI");
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            loc.setAltitude(alt);
            // Bearing and speed are narrowed from double to float to match the Location setters.
            loc.setBearing((float) trackAngle);
            loc.setSpeed((float) speed);
            loc.setAccuracy(10.0f);
            loc.setTime(currentTimeMillis);

            locations.add(loc);
        }

        return locations;
    }

    /**
     * Wraps each native pointer in the returned array as an Address, keeping the native order.
     */
    public List <Address> getAddresses() {
        long[] addressesArrayPtr = getAddressesPtr();
        return JNIObject.getObjects(addressesArrayPtr, Address.class);
    }

    public double getDistance() {
        return getPropertyArray().getDoubleForType(RoutePropTypeDistance);
    }

    /**
     * Returns the RoutePropTypeTime property as a Date, read through the property array.
     */
    public Date getTime2() {
        return getPropertyArray().getDateForType(RoutePropTypeTime);
    }

    public List<HWGeoRegion> getTiles() {
        return JNIObject.getObjects(getTilesPtrs(), HWGeoRegion.class);
    }

    public HWServerGeoRoute getGeoRoute() {
        return JNIObject.getObject(getGeoRoutePtr(), HWServerGeoRoute.class);
    }

    @Override
    public Location getLocation() {
        // Uses the same wrap, convert and release steps as getLocation in Address.
        HWLocation hwLoc = JNIObject.getObject(getLocationPtr(), HWLocation.class);
        Location loc = HWLocation.toLocation(hwLoc);
        JNIObject.releaseObject(hwLoc);
        return loc;
    }

    /**
     * Applies the same wrap, convert and release steps to the original finish point.
     */
    public Location getOriginalFinishLocation() {
        long ptr = getOriginalFinishLocationPtr();
        HWLocation hwLoc = JNIObject.getObject(ptr, HWLocation.class);
        Location loc = HWLocation.toLocation(hwLoc);
        JNIObject.releaseObject(hwLoc);
        return loc;
    }

    /**
     * Returns the HWLocation wrappers themselves without releasing them, unlike the AsLocations
     * variant below, so any release is left to the caller.
     */
    public List<HWLocation> getOriginalTransiteLocations() {
        return JNIObject.getObjects(getOriginalTransiteLocationsPtr(), HWLocation.class);
    }

    public List<Location> getOriginalTransiteLocationsAsLocations() {
        List<HWLocation> locations = JNIObject.getObjects(getOriginalTransiteLocationsPtr(), HWLocation.class);
        List<Location> res = new ArrayList<>();
        // Each wrapper is released right after it is converted, so only the Android Locations
        // remain, in native array order.
        for (HWLocation loc: locations) {
            Location res_loc = HWLocation.toLocation(loc);
            res.add(res_loc);
            JNIObject.releaseObject(loc);
        }

        return res;
    }

    public List<Location> getTargetLocationsAsLocations() {
        List<HWLocation> targetLocations = JNIObject.getObjects(getTargetLocationsPtr(), HWLocation.class);
        List<Location> list = new ArrayList<>();
        // Follows the same convert-then-release loop as the transit variant, applied to the target
        // points.
        for (HWLocation loc: targetLocations) {
            Location res_loc = HWLocation.toLocation(loc);
            list.add(res_loc);
            JNIObject.releaseObject(loc);
        }
        return list;
    }
}
