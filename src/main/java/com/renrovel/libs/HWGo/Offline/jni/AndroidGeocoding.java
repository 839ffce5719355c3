package com.renrovel.libs.HWGo.Offline.jni;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoAddress;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for delegating real implementation of geocoding in Java (using Android SDK)
 */
public class AndroidGeocoding
{
    /** Property, using inside of class for geocoding addresses with it */
    private static Geocoder                                             geocoder;

    /**
     * Create new geocoder
     * @param context - context for geocoder
     */
    public static void createGeocoder(Context context) {
        // Must be called before any search. Without it, the geocoder call throws
        // NullPointerException, the catch swallows it, and the callback gets an empty list.
        // Calling it again replaces the geocoder for all later tasks.
        geocoder = new Geocoder(context);
    }

    // Find Addressess by Location Name

    /** This interface using for describing callback for search addresses by name or location implementation */
    private static interface FindAddressCallback {

        /**
         * Callback with result
         * @param addresses - array of fond address
         * @param error - possible error in searching by location
         */
        void onCall(List<HWGeoAddress> addresses, HWError error);
    };


    /**
     * Find locations by name
     */
    private static class FindAddressForNameTask extends AsyncTask<Void, Void, List<Address>> {

        /** Cached error property*/
        private HWError             error;
        /** Center of the search area */
        private double              centerLatitude;
        private double              centerLongitude;

        /** Location name for searching */
        private String              locationName;

        /** Cached property, contains completion block for searching data */
        private FindAddressCallback callback;

        /**
         * Create task for finding address by location name
         * @param locationName - name of location for searching
         * @param centerLatitude - latitude of search area center
         * @param centerLongitude - longitude of search area center
         * @param callback - callback with found addresses
         */
        public FindAddressForNameTask(String locationName,
                                      double centerLatitude, double centerLongitude,
                                      FindAddressCallback callback) {
            // callback may be null. deliverResult then skips it and only converts the results.
            super();

            // Cache properties
            this.locationName = locationName;
            this.centerLatitude = centerLatitude;
            this.centerLongitude = centerLongitude;
            this.callback = callback;
        }

        @Override
        protected List<Address> doInBackground(Void... params) {
            // Geocoder lookups block on I/O, so they run on the AsyncTask background thread.
            return findAddresses(params);
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            // Runs on the main thread with whatever doInBackground returned, which may be null.
            deliverResult(addresses);
        }

        /** Find addresses by location */
        protected List<Address> findAddresses(Void... params) {
            // Stays null if the geocoder is absent or the lookup throws. convertAddresses turns
            // null into an empty list.
            List<Address> addresses = null;

            // Try to find address
            try {
                // Search box is ±1 degree around the center with at most 10 results. Example:
                // center 52.5, 13.4 gives latitude 51.5..53.5 and longitude 12.4..14.4. A center
                // within 1 degree of a pole or of ±180 longitude pushes a bound out of range.
                // Geocoder then throws IllegalArgumentException, the catch absorbs it, and the
                // result is empty. Network failures end the same way.
                if (geocoder.isPresent()) {
                    // Find addresses in specified range
                    addresses = geocoder.getFromLocationName(this.locationName, 10,
                            this.centerLatitude  - 1,
                            this.centerLongitude - 1,
                            this.centerLatitude  + 1,
                            this.centerLongitude + 1);
                }
            } catch (Exception e) {}

            return addresses;
        }

        /** Return search results to callback */
        protected void deliverResult(List<Address> addresses) {
            // Convert addresses first
            List<HWGeoAddress> gAddresses = convertAddresses(addresses);

            // Execute callback
            if ( this.callback != null ) {
                // gAddresses is never null, so the callback can iterate it directly.
                callback.onCall(gAddresses, this.error);
            }

            super.onPostExecute(addresses);
        }
    };

    /**
     * Find addresses by name and execute callback method with addresses
     * @param locationName - name of location
     * @param callbackPtr - pointer to object-c block
     */
    private static void findAddressForNameFromObjC(String locationName,
                                                   double centerLatitude,
                                                   double centerLongitude,
                                                   long callbackPtr) {
        // Prepare task for searching
        FindAddressForNameTask task = new FindAddressForNameTask(locationName,
                centerLatitude,
                centerLongitude, (addresses, error) -> {
            // Prepare result
            long[] resultPtr = JNIObject.toNativePtrs(addresses);

            // Call result for obj-c
            callResultForAddressSearchByName(callbackPtr, resultPtr,
                    error != null ? error.getNativePtr() : 0);
        }
        );

        // Execute task
        task.execute();
    }

    /** Find location using name support */
    private static native void callResultForAddressSearchByName(long callbackPtr, long[] placemarks, long error);

    // Find Addressess by Location

    /**
     * Find location for location
     */
    private static class FindAddressForLocationTask extends AsyncTask<Void, Void, List<Address>> {

        /** Cached error property*/
        private HWError             error;
        /** Cached property, contains completion block for searching data */
        private FindAddressCallback callback;

        /** Cached property, contains location for searching */
        private double              latitude;
        private double              longitude;

        /**
         * Create task for finding address by location
         * @param latitude - latitude of location for finding addresses
         * @param longitude - longitude of location for finding addresses
         * @param callback - callback with found addresses
         */
        public FindAddressForLocationTask(double latitude, double longitude, FindAddressCallback callback) {
            // callback may be null. deliverResult then skips it.
            super();

            // Cache properties
            this.latitude  = latitude;
            this.longitude = longitude;
            this.callback  = callback;
        }

        @Override
        protected List<Address> doInBackground(Void... params) {
            // Runs off the main thread because the Geocoder call blocks.
            return findAddresses(params);
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            // Runs on the main thread and may receive null.
            deliverResult(addresses);
        }

        /** Find addresses by location */
        protected List<Address> findAddresses(Void... params) {
            // Stays null if the geocoder is absent or the lookup throws.
            List<Address> addresses = null;

            // Try to find address
            try {
                // Reverse lookup returns at most 10 addresses. Latitude outside -90..90 or
                // longitude outside -180..180 makes Geocoder throw IllegalArgumentException, which
                // is absorbed, so the result is empty.
                if (geocoder.isPresent()) {
                    // Find addresses in specified range
                    addresses = geocoder.getFromLocation(this.latitude,
                                                         this.longitude, 10);
                }
            } catch (Exception e) {}

            return addresses;
        }

        /** Return search results to callback */
        protected void deliverResult(List<Address> addresses) {
            // Convert addresses first
            List<HWGeoAddress> gAddresses = convertAddresses(addresses);

            // Execute callback
            if ( this.callback != null ) {
                callback.onCall(gAddresses, this.error);
            }

            super.onPostExecute(addresses);
        }
    };

    /**
     * Find addresses by coordinates and execute callback method with addresses
     * @param latitude - latitude of coordinates
     * @param longitude - longitude of coordiantes
     * @param callbackPtr - pointer to object-c block
     */
    private static void findAddressForLocationFromObjC(double latitude, double longitude, long callbackPtr) {

        // Prepare task for searching
        FindAddressForLocationTask task = new FindAddressForLocationTask(latitude, longitude, (addresses, error) -> {

            // Prepare result
            long[] resultPtr = JNIObject.toNativePtrs(addresses);

            // Call result for obj-c
            callResultForAddressSearchByLocation(callbackPtr, resultPtr,
                                                 error != null ? error.getNativePtr() : 0);
        });

        // Execute task
        task.execute();
    }

    /** Process result callback for call by location */
    private static native void callResultForAddressSearchByLocation(long callbackPtr, long[] placemarks, long error);

    // ---------------------------
    //  MARK - y. Private Utils
    // ---------------------------

    /** Convert addresses to geocoding addresses */
    private static List<HWGeoAddress> convertAddresses(List<Address> addresses) {
        // Always returns a non-null list, empty for a null or empty input.
        List<HWGeoAddress> gAddresses = new ArrayList<HWGeoAddress>();

        // Failed search gives no addresses
        if (addresses != null) {
            for(Address address : addresses) {
                gAddresses.add( toGeoAddress(address) );
            }
        }

        return gAddresses;
    }

    /** Convert Android Address to HWGeoAddress */
    private static HWGeoAddress toGeoAddress(Address address) {

        // Create new address
        HWGeoAddress geoAddress = new HWGeoAddress();

        // Add attributes
        String addressLine =  address.getAddressLine(0);
        // Keys are set only for non-null fields, so a missing key means the geocoder had no value
        // for it.
        if ( addressLine != null ) {
            geoAddress.setValueForKey(addressLine, HWGeoAddress.AddressInfoKeyPlaceDescription);
        }

        String postalCode = address.getPostalCode();
        if ( postalCode != null ) {
            geoAddress.setValueForKey(postalCode, HWGeoAddress.AddressInfoKeyPostalCode);
        }

        String country = address.getCountryName();
        if ( country != null ) {
            geoAddress.setValueForKey(country, HWGeoAddress.AddressInfoKeyCountry);
        }

        String city = address.getLocality();
        if ( city != null ) {
            geoAddress.setValueForKey(city, HWGeoAddress.AddressInfoKeyCity);
        }

        // Premises takes priority as the building number. subThoroughfare below is used only when
        // premises is null.
        String buildingNumber = address.getPremises();
        if ( buildingNumber != null ) {
            geoAddress.setValueForKey(buildingNumber, HWGeoAddress.AddressInfoKeyBuildNumber);
        }

        String region = address.getAdminArea();
        if ( region != null ) {
            geoAddress.setValueForKey(region, HWGeoAddress.AddressInfoKeyState);
        }

        String subRegion = address.getSubAdminArea();
        if ( subRegion != null ) {
            geoAddress.setValueForKey(subRegion, HWGeoAddress.AddressInfoKeySubRegion);
        }

        String thoroughfare = address.getThoroughfare();
        if ( thoroughfare != null ) {
            geoAddress.setValueForKey(thoroughfare, HWGeoAddress.AddressInfoKeyStreet);
        }

        String buildName = address.getSubThoroughfare();
        // Skipped when premises already supplied the building number.
        if ( buildName != null  && buildingNumber == null) {
            geoAddress.setValueForKey(buildName, HWGeoAddress.AddressInfoKeyBuildNumber);
        }

        String placeName = address.getFeatureName();
        // The feature name is stored only when it differs, ignoring case, from subThoroughfare.
        // Example: feature "12" with subThoroughfare "12" is dropped, while "Central Station" with
        // "12" is kept.
        if ( (placeName != null && buildName != null && !buildName.equalsIgnoreCase(placeName)) ||
             (placeName != null && buildName == null) ) {
            geoAddress.setValueForKey(placeName, HWGeoAddress.AddressInfoKeyPlaceName);
        }

        // Add location
        geoAddress.setValueForKey(Double.toString(address.getLatitude()), HWGeoAddress.AddressInfoKeyLatitude);
        // Coordinates are stored as decimal strings from Double.toString, for example 52.52
        // becomes "52.52".
        geoAddress.setValueForKey(Double.toString(address.getLongitude()), HWGeoAddress.AddressInfoKeyLongtitude);

        // type
        geoAddress.setValueForKey(HWGeoAddress.GeoAddressTypeNone, HWGeoAddress.AddressInfoKeyType);

        return geoAddress;
    }
}
