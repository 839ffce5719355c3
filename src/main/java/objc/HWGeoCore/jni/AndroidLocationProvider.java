/*
 * Feeds Android location fixes into a native locator. The constructor picks a mode from the
 * providers LocationManager knows and, when given an Activity, asks for location permission.
 * startFromObjC, stopFromObjC and getStatusFromObjC are private entry points that no Java code in
 * the class calls. startLocating registers one or more of three listeners, chosen by service mode
 * and available mode. Every fix passes through updateLocation, which drops repeats and hands a
 * native HWLocation to setCurrentLocation. The shared hasReceivedLocation flag lets GPS fixes take
 * over from network and passive ones until stopLocating clears it.
 */
package objc.HWGeoCore.jni;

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
import android.util.Log;

import java.util.List;

import objc.HWCore.jni.HWLog;
import objc.jnisupport.jni.JNIObject;

public class AndroidLocationProvider extends JNIObject implements HWGeoLocator.LocationProvider {

    /**
     * initialize sets locationMode to one of these from the provider list; startLocating reads it
     * to choose listeners.
     */
    public static final int LocationAvailableModeNoGPS = 0;
    public static final int LocationAvailableModeOnlyGPS = 1;
    public static final int LocationAvailableModeNetworkAndGPS = 2;

    private static final int coarseRequestCode = 11;
    private static final int fineRequestCode = 12;

    /**
     * Filled only through setInstance, since the constructor does not store itself here, so
     * getInstance returns null until a caller sets it.
     */
    private static AndroidLocationProvider instance = null;

    protected LocationManager locationManager;
    protected Context context;
    /**
     * Set only while initialize runs so a permission dialog can be shown; the constructor clears
     * it right after, so the provider keeps no Activity reference.
     */
    protected Activity activity2;

    /**
     * Set by the first GPS fix and cleared by stopLocating; while it is false, network and passive
     * fixes are forwarded, and once it is true they are ignored.
     */
    private boolean hasReceivedLocation = false;
    protected int locationMode = LocationAvailableModeNoGPS;
    /**
     * Last fix sent to native code, compared by isSameLocation to drop repeats.
     */
    protected Location lastLocation;

    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Replaces the provider's fix time with the device clock, so native code sees arrival
            // time.
            location.setTime(System.currentTimeMillis());
            if (!hasReceivedLocation) {
                hasReceivedLocation = true;
            }
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String provider) {
            // On enable, pushes the provider's last known fix at once instead of waiting for the
            // next update.
            useLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String s) {}
    };

    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            location.setTime(System.currentTimeMillis());
            // only used until the GPS listener has delivered a fix
            if (!hasReceivedLocation) {
                updateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String provider) {
            useLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String s) {}
    };

    private LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            location.setTime(System.currentTimeMillis());
            // Same gating as the network listener: passive fixes stop being forwarded after the
            // first GPS fix.
            if (!hasReceivedLocation) {
                updateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String provider) {
            useLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String s) {}
    };

    protected AndroidLocationProvider(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();

    public AndroidLocationProvider(Context context) {
        super(init());
        // Keeps the application context for system services; an Activity, if given, is held
        // separately in activity2.
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            activity2 = (Activity) context;
        }

        // Runs while activity2 is still set, so a permission request can be made during
        // construction only.
        initialize();
        activity2 = null;
    }

    private native void setCurrentLocation(long locationPtr);

    private void startFromObjC(int mode) {
        startLocating(mode);
    }

    private void stopFromObjC() {
        stopLocating();
    }

    private void startLocating(int serviceMode) {
        try {
            // For navigation or routing in NetworkAndGPS mode, both network and GPS are
            // registered, and network fixes fill in until the first GPS fix; in OnlyGPS mode only
            // GPS is used. Any other service mode, such as map, uses the passive provider, which
            // receives fixes that other requesters trigger.
            if (serviceMode == HWGeoLocator.HWGeoLocatorServiceModeForNavigation || serviceMode == HWGeoLocator.HWGeoLocatorServiceModeForRouting) {
                if (getLocationMode() == LocationAvailableModeNetworkAndGPS) {
                    requestUpdates(networkListener, LocationManager.NETWORK_PROVIDER);
                    requestUpdates(gpsListener, LocationManager.GPS_PROVIDER);
                } else if (getLocationMode() == LocationAvailableModeOnlyGPS) {
                    requestUpdates(gpsListener, LocationManager.GPS_PROVIDER);
                } else {
                    // Without GPS, navigation and routing fall back to passive updates as well.
                    requestUpdates(passiveListener, LocationManager.PASSIVE_PROVIDER);
                }

            } else {
                requestUpdates(passiveListener, LocationManager.PASSIVE_PROVIDER);
            }

            Log.i("HWLocator", "HWLocator is started");
        } catch (Exception e) {
            Log.i("HWLocator", "HWLocator is not started due to error");
            e.printStackTrace();
        }
    }

    private void stopLocating() {
        // Reset first, so after a restart network or passive fixes pass again until GPS reports.
        hasReceivedLocation = false;
        if (hasLocationPermission()) {
            try {
                // All three listeners are removed, whichever ones startLocating registered.
                locationManager.removeUpdates(passiveListener);
                locationManager.removeUpdates(networkListener);
                locationManager.removeUpdates(gpsListener);
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }
        Log.i("HWLocator", "HWLocator is stopped");
    }

    private void updateLocation(Location location) {
        // A null fix, such as a missing last known location, or a repeat of the previous fix is
        // skipped, so native code receives each distinct fix once.
        if (location != null && !isSameLocation(location, lastLocation)) {
            lastLocation = location;
            HWLocation hwl = new HWLocation(location);
            setCurrentLocation(hwl.getNativePtr());
        }
    }

    private void requestUpdates(LocationListener listener, String provider) {
        if (hasLocationPermission()) {
            try {
                // Zero minimum time and distance request every update the provider produces; the
                // last known fix is then pushed so native code has a position before the first
                // callback.
                locationManager.requestLocationUpdates(provider, 0, 0, listener);
                updateLocation(locationManager.getLastKnownLocation(provider));
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }
    }

    private void useLastKnownLocation(String provider) {
        if (hasLocationPermission()) {
            try {
                updateLocation(locationManager.getLastKnownLocation(provider));
            } catch (SecurityException e) {
                HWLog.logException(e);
            }
        }
    }

    public static void setInstance(AndroidLocationProvider provider) {
        instance = provider;
    }

    /**
     * Compares latitude, longitude, accuracy, altitude and speed exactly; time and bearing are
     * ignored, so a fix differing only in those counts as a repeat. If either side is null the
     * result is false, so the first fix always passes.
     */
    private boolean isSameLocation(Location a, Location b) {
        if (a == null || b == null) { return false; }
        return a.getLatitude() == b.getLatitude()
                && a.getLongitude() == b.getLongitude()
                && a.getAccuracy() == b.getAccuracy()
                && a.getAltitude() == b.getAltitude()
                && a.getSpeed() == b.getSpeed();
    }

    public static AndroidLocationProvider getInstance() {
        return instance;
    }

    private void initialize() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        List<String> availableProviders = locationManager.getAllProviders();

        // GPS plus network gives NetworkAndGPS, GPS alone gives OnlyGPS, and no GPS gives NoGPS
        // even when a network provider exists.
        if (availableProviders.contains(LocationManager.GPS_PROVIDER)) {
            if (availableProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                locationMode = LocationAvailableModeNetworkAndGPS;
            } else {
                locationMode = LocationAvailableModeOnlyGPS;
            }
        } else {
            locationMode = LocationAvailableModeNoGPS;
        }

        if (!hasLocationPermission()) {
            requestLocationPermission();
        }
    }

    private boolean allProvidersEnabled() {
        // True only when every known provider is enabled; for example, 3 enabled out of 4 known
        // makes getStatusFromObjC report enabled-not-for-all-sources.
        return locationManager.getProviders(true).size() == locationManager.getAllProviders().size();
    }

    private boolean hasLocationPermission() {
        // Below API 23, location permissions are granted at install time, so no runtime check is
        // done.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        // Both fine and coarse must be granted; either one alone counts as no permission.
        return android.support.v4.content.d.b(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.d.b(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Does nothing without an Activity, so a provider built from a non-Activity context never
        // prompts.
        if (Build.VERSION.SDK_INT >= 23 && activity2 != null) {
            // One request for both, since only one request can run at a time.
            ActivityCompat.requestPermissions(activity2, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, fineRequestCode);
        }
    }

    /**
     * Without permission the status is disabled-for-this-application, whatever the state of the
     * providers.
     */
    private int getStatusFromObjC() {
        return hasLocationPermission() ?
                (allProvidersEnabled() ? HWGeoLocator.HWGeoLocationServiceEnabledStatus : HWGeoLocator.HWGeoLocationServiceEnabledNotForAllSourcesStatus)
                : HWGeoLocator.HWGeoLocationServiceDisabledForThisApplicationStatus;
    }

    public int getLocationMode() {
        return locationMode;
    }
}
