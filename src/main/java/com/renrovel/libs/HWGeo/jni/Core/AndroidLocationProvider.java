/*
 * Feeds Android location fixes into a native locator object. The Context constructor creates the
 * native peer, works out which hardware providers exist and asks for location permission. Native
 * code then drives the object through the private start, stop and status entry points. Starting
 * subscribes one of three LocationListener instances to the passive, network or GPS provider,
 * depending on the service mode. Each listener restamps a fix with the current time and passes it
 * to publishLocation, which drops null or unchanged fixes and hands the rest to native
 * setCurrentLocation; once a GPS fix arrives, network and passive fixes are ignored until stop
 * resets the flag.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class AndroidLocationProvider extends JNIObject implements HWGeoLocator.HWGeoLocationProvider {

    //region Constants

    public static final int LocationAvailableModeNoGPS = 0;
    public static final int LocationAvailableModeOnlyGPS = 1;
    public static final int LocationAvailableModeNetworkAndGPS = 2;

    //endregion


    //region Shared Instance

    private static AndroidLocationProvider sharedInstance;
    /**
     * Returns the provider stored by setSharedInstance, or null if none was set; neither
     * constructor sets it.
     */
    public static AndroidLocationProvider getLocation() {
        return sharedInstance;
    }
    public static void setSharedInstance(AndroidLocationProvider instance) {
        sharedInstance = instance;
    }

    //endregion

    //region JNI Constructors

    protected AndroidLocationProvider(long nativePointer) {
        // Wraps an existing native peer only. Context, activity and locationManager stay null, so
        // starting updates or reading status needs an instance built with a Context.
        super(nativePointer);
    }


    protected static native long init();
    public AndroidLocationProvider(Context context) {
        // The native peer is created first because super must come first. The application context
        // is stored, and an Activity caller is kept as well because permission requests need an
        // Activity; with any other Context no request is ever made.
        super(AndroidLocationProvider.init());

        // Store context
        this.context = context.getApplicationContext();
        // Permissions are asked for from the activity the provider is built with
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // Init for providers
        initProviders();
    }

    //endregion


    //region Properties from JNI

    protected Context context;
    protected Location lastLocation;
    protected Activity activity;

    protected LocationManager locationManager;
    /**
     * Set by the first GPS fix and cleared only in stopLocationUpdates; while it is true, network
     * and passive fixes are dropped.
     */
    private boolean hasReceivedLocation = false;

    /**
     * Holds one of the three LocationAvailableMode values, fixed once by initProviders from the
     * providers the device lists.
     */
    protected int locationAvailableMode = LocationAvailableModeNoGPS;

    public int getLocationAvailableMode() {
        return locationAvailableMode;
    }

    private static final int coarseLocationRequestCode = 11;
    private static final int fineLocationRequestCode = 12;

    //endregion

    //region Init

    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Update status
            location.setTime(System.currentTimeMillis());

            // GPS fixes are always published, and the first one marks that GPS is delivering,
            // which silences the network and passive listeners.
            if(!hasReceivedLocation) {
                hasReceivedLocation = true;
            }

            // Публикуем локацию
            publishLocation(location);
        }

        // No action on disable: the listeners stay registered and lastLocation is kept.
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Publishes the provider's last known fix right away instead of waiting for a fresh
            // update.
            handleProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }
    };

    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Update status
            location.setTime(System.currentTimeMillis());

            // Публикуем локацию, только если без неё
            if(!hasReceivedLocation) {
                // Network fixes fill in only until the first GPS fix; after that, GPS alone drives
                // the position.
                publishLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            handleProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }
    };

    private LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Update status
            location.setTime(System.currentTimeMillis());

            // Публикуем локацию, только если без неё
            if(!hasReceivedLocation) {
                // Same rule as the network listener: passive fixes count only before any GPS fix.
                publishLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            handleProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }
    };

    private void initProviders() {
        // What type of locator?
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        // List providers
        List<String> providers = locationManager.getAllProviders();

        // The mode is decided from all providers the device has, enabled or not. GPS plus network
        // gives 2 and GPS alone gives 1; no GPS gives 0 even if a network provider exists.
        if(providers.contains(LocationManager.GPS_PROVIDER)) {
            if(providers.contains(LocationManager.NETWORK_PROVIDER)) {
                this.locationAvailableMode = LocationAvailableModeNetworkAndGPS;
            } else {
                this.locationAvailableMode = LocationAvailableModeOnlyGPS;
            }
        } else {
            this.locationAvailableMode = LocationAvailableModeNoGPS;
        }

        // The permission dialog shows as soon as the provider is built. Its answer is not handled
        // in this class, so later hasLocationPermission checks decide whether subscriptions
        // happen.
        if(!hasLocationPermission()) {
            requestLocationPermissions();
        }
    }

    //endregion

    //region Providers

    private boolean allProvidersEnabled() {
        // Counts, not names, are compared: with three providers listed and two enabled, it returns
        // false.
        return locationManager.getProviders(true).size() == locationManager.getAllProviders().size();
    }

    private boolean hasLocationPermission() {
        // From API 23 location permissions are granted at run time, so both fine and coarse must
        // be granted. Older versions grant them at install time, so the method returns true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fineLocationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);

            return (fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                    coarseLocationPermission == PackageManager.PERMISSION_GRANTED);
        }
        else {
            return true;
        }
    }

    private void requestLocationPermissions() {
        // Nothing is requested below API 23 or when no Activity was given.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity != null) {
            // Coarse and fine are requested together in one request, since only one request can
            // run at a time.
            ActivityCompat.requestPermissions(
                    this.activity,
                    new String[] {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    },
                    fineLocationRequestCode
            );
        }
    }

    private void startLocationUpdates(int mode) {
        try {
            // Only navigation and routing use the GPS and network providers. Any other mode
            // listens passively to fixes that other apps request.
            boolean isOnReallyServices = (mode == HWGeoLocator.HWGeoLocatorServiceModeForNavigation || mode == HWGeoLocator.HWGeoLocatorServiceModeForRouting);

            if (!isOnReallyServices) {
                requestUpdatesFrom(passiveListener, LocationManager.PASSIVE_PROVIDER);
            } else {
                // Подписываемся на GPS, если это возможно
                if (getLocationAvailableMode() == LocationAvailableModeNetworkAndGPS) {
                    // Both providers are subscribed. The last known network fix is published first
                    // and the last known GPS fix second, so the GPS one ends up current when both
                    // exist and differ.
                    requestUpdatesFrom(networkListener, LocationManager.NETWORK_PROVIDER);
                    requestUpdatesFrom(gpsListener, LocationManager.GPS_PROVIDER);
                } else if (getLocationAvailableMode() == LocationAvailableModeOnlyGPS) {
                    requestUpdatesFrom(gpsListener, LocationManager.GPS_PROVIDER);
                } else {
                    // Without GPS the passive provider is used, even when a network provider
                    // exists.
                    requestUpdatesFrom(passiveListener, LocationManager.PASSIVE_PROVIDER);
                }
            }

            Log.i("HWLocator", "HWLocator is started");
        } catch(Exception e ) {
            // Any exception lands here, including one other than SecurityException from
            // requestUpdatesFrom. Subscriptions made before it stay active, and the started
            // message is not logged.
            Log.i("HWLocator", "HWLocator is not started due to error");
            e.printStackTrace();
        }
    }

    private void stopLocationUpdates() {
        // Cleared so that the next start lets network and passive fixes through again until GPS
        // answers.
        hasReceivedLocation = false;

        if(hasLocationPermission()) {
            try {
                // All three listeners are removed, whichever mode started them.
                locationManager.removeUpdates(passiveListener);
                locationManager.removeUpdates(networkListener);
                locationManager.removeUpdates(gpsListener);
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }

        Log.i("HWLocator", "HWLocator is stopped");
    }

    private void requestUpdatesFrom(LocationListener listener, String provider) {
        // Without permission the subscription is skipped silently, and getStatusFromObjC reports
        // that case. A minimum time and distance of 0 ask for every update the provider produces.
        if(hasLocationPermission()) {
            try {
                // Subscribe for location updates
                locationManager.requestLocationUpdates(provider, 0, 0, listener);

                // And send current
                publishLocation(locationManager.getLastKnownLocation(provider));
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }
    }

    private boolean isSameLocation(Location l1, Location l2) {
        // Compares latitude, longitude, accuracy, altitude and speed exactly; time and bearing are
        // ignored. A null on either side counts as different, so the first fix is always
        // published.
        boolean result = false;

        if(l1 != null && l2 != null) {
            result = (l1.getLatitude() == l2.getLatitude() &&
                    l1.getLongitude() == l2.getLongitude() &&
                    l1.getAccuracy() == l2.getAccuracy() &&
                    l1.getAltitude() == l2.getAltitude() &&
                    l1.getSpeed() == l2.getSpeed());
        }

        return result;
    }

    private void publishLocation(Location location) {
        // Example: a GPS fix equal to lastLocation in all five fields but with a newer time is
        // dropped.
        if(location != null && !isSameLocation(location, lastLocation)) {
            lastLocation = location;
            HWLocation hwLocation = HWLocation.fromLocation(location);
            // Native code receives the wrapper's pointer, and the wrapper is released only after
            // setCurrentLocation returns.
            setCurrentLocation(JNIObject.getObjcObject(hwLocation));
            JNIObject.releaseObject(hwLocation);
        }
    }

    private void handleProviderEnabled(String provider) {
        if(hasLocationPermission()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                publishLocation(location);
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }
    }

    // region ObjC Methods

    private void startFromObjC(int serviceMode) {
        // Native code calls these private methods, since nothing in Java does; serviceMode is one
        // of the HWGeoLocator service mode values.
        startLocationUpdates(serviceMode);
    }

    private void stopFromObjC() {
        stopLocationUpdates();
    }

    private int getStatusFromObjC() {
        // Permission outweighs provider state. Without it, the result is the
        // disabled-for-application status even if every provider is on. With it, the result is the
        // enabled status only when every listed provider is enabled.
        if (hasLocationPermission()) {
            if (allProvidersEnabled()) {
                return HWGeoLocator.HWGeoLocationServiceEnabledStatus;
            } else {
                return HWGeoLocator.HWGeoLocationServiceEnabledNotForAllSourcesStatus;
            }

        }

        return HWGeoLocator.HWGeoLocationServiceDisabledForThisApplicationStatus;
    }

    // endregion

    //endregion

    //region JNI Methods for ExternalLocationProvider

    private native void setCurrentLocation(long pointer);

    //endregion

}
