package com.renrovel.libs.HWGo.Offline.jni;

import android.location.Location;

/**
 * This class determines current map server
 */
public class HWMapServer {

    /** Special error code for if app trying to receive receive traffic info between locations but distance between
     * them are too large
     * */
    public static int HWGeoServerErrorTooBigDistanceForTraffic = 3120;

    /** Return server host for current location */
    public static String getServerForLocation(Location location) {
        // Used when location is null.
        String resultServerHost = "maps.example:8080";

        if ( location != null ) {
            // Asign server host using current location
            double latitude  = location.getLatitude();
            double longitude = location.getLongitude();

            // Inside latitude -55..75 and longitude -167..-28 the us host is used, and everywhere
            // else the de host. Example: 40.7, -74.0 goes to us, while 48.1, 11.6 goes to de.
            if ( latitude >= -55 && latitude <= 75 && longitude >= -167 && longitude <= -28 ) {
                resultServerHost = "us.maps.example:8080"; }
            else {
                resultServerHost = "de.maps.example:8080"; }
        }

        return resultServerHost;
    }

    /** Return reserve server host */
    public static String getReservedServer() {
        return "resv.maps.example:8080";
    }
}
