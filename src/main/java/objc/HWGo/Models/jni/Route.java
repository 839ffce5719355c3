/*
 * Route model on top of CloudRoute. Distance and time come from the inherited properties;
 * addresses, geohash tiles, the server route, the position and the track points come from native
 * code. Native pointers and pointer arrays are wrapped with wrapObject and wrapObjects. The track
 * is rebuilt as Android Location objects from a flat array of doubles.
 */
package objc.HWGo.Models.jni;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import objc.HWCloud.Models.jni.CloudRoute;
import objc.HWCore.jni.HWDateTime;
import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWGo.Offline.jni.HWGeoHash;
import objc.HWGo.Offline.jni.HWServerGeoRoute;

public class Route extends CloudRoute implements GeoTrack {

    public double getDistance() {
        return getProperties().getDoubleForType(CloudRoute.RoutePropTypeDistance);
    }

    /**
     * Reads RoutePropTypeTime as an HWDateTime.
     */
    public HWDateTime getTime2() {
        return getProperties().getDateTimeForType(CloudRoute.RoutePropTypeTime);
    }

    public native String getType();

    private native long[] getAddressesPtr();
    public List<Address> getAddresses() {
        return (List<Address>) wrapObjects(getAddressesPtr(), Address.class);
    }

    private native long[] getLocationsPtr();

    private native long getLocationPtr();
    @Override public Location getLocation() {
        return ((HWLocation)wrapObject(getLocationPtr(), HWLocation.class)).getAndroidLocation();
    }

    private native double[] getLocationsData();
    @Override public List<Location> getLocations() {
        List<Location> locationsList = new ArrayList<>();
        // One timestamp is taken before the loop, so every point gets the same time: the moment of
        // this call.
        long time = (new Date()).getTime();

        // Each point is packed as five doubles: latitude, longitude, altitude, bearing, speed.
        double[] locationsData = getLocationsData();
        // Integer division drops trailing values that don't form a full point. For example, 12
        // doubles give 2 points and 2 ignored values, and an empty array gives an empty list.
        int count = locationsData.length / 5;

        for (int index = 0; index < count; ++index) {
            double lat = locationsData[index * 5];
            double lng = locationsData[index * 5 + 1];
            double elev = locationsData[index * 5 + 2];
            double bearing = locationsData[index * 5 + 3];
            double speed = locationsData[index * 5 + 4];

            Location location = new Location("JNI");
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAltitude(elev);
            location.setBearing((float)bearing);
            location.setSpeed((float)speed);
            // Accuracy is fixed at 10 for every point, since the packed data carries none.
            location.setAccuracy(10);

            location.setTime(time);

            locationsList.add(location);
        }

        return locationsList;
    }

    private native long getGeoRoutePtr();
    public HWServerGeoRoute getServerGeoRoute() {
        return (HWServerGeoRoute) wrapObject(getGeoRoutePtr(), HWServerGeoRoute.class);
    }

    public native void updateCoordiantes();

    private native long[] getTilesPtrs();
    public List<HWGeoHash> getGeoHashes() {
        return (List<HWGeoHash>) wrapObjects(getTilesPtrs(), HWGeoHash.class);
    }

    public Route() {
        super(init());
    }

    protected Route(long nativePtr) {super(nativePtr);}

    protected static native long init();
}
