/*
 * Tracks the device's current location through the Android LocationManager and publishes each
 * accepted fix two ways: to java.util.Observable observers, which get CURRENT_LOCATION_KEY as the
 * argument, and to PropertyChangeSupport listeners. Fixes from the passive, network and GPS
 * listeners, and each provider's last known location, all pass through tryInstallLocation. It
 * drops nulls and exact repeats, installs the fix, refreshes the cached fields and saves the fix
 * to SettingsManager at most once per minute. start adds network and GPS requests on top of the
 * passive one; stop removes all requests and adds back only passive. Once a GPS fix arrives,
 * passive and network fixes are ignored until stopListening clears that flag.
 */
package com.renrovel.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Observable;

/**
 * Permission checks are suppressed here, so location permission must already be granted before
 * start or startListening. A failure inside startListening is caught and logged.
 */
@SuppressLint("MissingPermission")
public class LocationTracker extends Observable {
    private static final String LOG_TAG = "Locator";

    /**
     * Used both as the Observable argument and as the property name, so one string serves both
     * notification paths.
     */
    public static final String CURRENT_LOCATION_KEY = "CurrentLocationPropertyKey";
    public static final String GPS_STATUS_KEY = "CurrentGpsStatusKey";
    /**
     * Settings keys under which saveLocation stores the last installed fix and from which the
     * constructor restores it.
     */
    public static final String LAST_LAT_KEY = "SettingsLocatorLastLat";
    public static final String LAST_LON_KEY = "SettingsLocatorLastLon";
    public static final String LAST_ACCURACY_KEY = "SettingsLocatorLastAccuracy";
    public static final String LAST_TIME_KEY = "SettingsLocatorLastTime";

    private Context context;
    protected SettingsManager settings;
    /**
     * Cached copies of the current fix, refreshed by updateAll on each install; speed is in km/h.
     */
    protected double latitude;
    protected double longitude;
    protected double altitude;
    protected Location currentLocation;
    protected float speed;
    protected float bearing;
    protected float accuracy;
    /**
     * Distance from the current fix to manualLocation, or 0 when no manual location is set.
     */
    private double distanceMeters;
    /**
     * Reference point set by setManualLocation; only distanceMeters depends on it.
     */
    private Location manualLocation;

    public static final int STATUS_NONE = 0;

    public static final int STATUS_GPS = 1;

    public static final int STATUS_NETWORK = 2;

    public static final int STATUS_UNKNOWN = -1;

    public final static int FLAG_OFF = 0;

    public final static int FLAG_ON = 1;

    /**
     * Accuracy used when the location has none
     */
    public static final int DEFAULT_ACCURACY = 10000;

    public static final int PROVIDER_LEVEL_1 = 1;

    public static final int PROVIDER_LEVEL_2 = 2;

    public static final int PROVIDER_LEVEL_3 = 3;

    /**
     * Stays 0 when the device lists no GPS provider, even if network is listed; startListening
     * then requests neither network nor GPS.
     */
    protected int providerLevel = 0;

    protected PropertyChangeSupport changeSupport;

    protected LocationManager locationManager;

    /**
     * Set by start and cleared by stop; startListening adds network and GPS requests only while it
     * is true.
     */
    private boolean started = false;

    /**
     * Set by the first GPS fix. While it is true, the passive and network listeners stop
     * installing their fixes; stopListening resets it.
     */
    private boolean gotGpsFix = false;

    protected boolean initialized = false;

    /**
     * Two minutes; isBetterLocation treats a time gap beyond this as decisive.
     */
    private static final int SIGNIFICANT_TIME_MS = 2 * 60 * 1000;

    /**
     * One minute between saves, measured on location times rather than on the clock at save time.
     */
    private static final int MIN_SAVE_INTERVAL_MS = 1 * 60 * 1000;

    /**
     * Time of the last saved fix; it starts at 0.
     */
    private long lastSavedTime;


    public LocationTracker(Context context, SettingsManager settings) {
        super();
        // Created first because installing the saved location below fires a property change
        // through it.
        changeSupport = new PropertyChangeSupport(this);

        this.context = context;
        this.settings = settings;
        // Restores the last saved fix before any provider reports. This runs before
        // locationManager is assigned, which the install path does not use. Because lastSavedTime
        // is still 0, the restored fix is saved again if its time is at least a minute past the
        // epoch.
        this.tryInstallLocation(loadSavedLocation());

        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        // Provider presence, not whether a provider is enabled, sets providerLevel; getStatus
        // checks enablement later.
        List<String> allProviders = locationManager.getAllProviders();
        // let's see what providers supported
        if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
            // GPS is supported
            if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                // and Network is supported too
                providerLevel = PROVIDER_LEVEL_2;
            } else {
                // only GPS is supported
                providerLevel = PROVIDER_LEVEL_1;
            }
        } else {
            // no GPS support
            providerLevel = 0;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public Location getLocation() {
        return currentLocation;
    }

    private void setCurrentLocation(Location location) {
        Log.d(LOG_TAG, "setCurrentLocation()");
        // Identity check only; tryInstallLocation has already filtered out repeats with equal
        // values.
        if (currentLocation == location) {
            return;
        }
        currentLocation = location;
        // Cached fields are refreshed before any notification, so listeners reading the getters
        // see the new fix.
        updateAll();
        // Without setChanged, notifyObservers would not call any observer.
        setChanged();
        notifyObservers(CURRENT_LOCATION_KEY);
        // A null old value makes PropertyChangeSupport fire for every non-null location.
        changeSupport.firePropertyChange(CURRENT_LOCATION_KEY, null, location);
    }

    /**
     * @return if distance to the manual location is less than 50 meters
     */
    public boolean isAccurate() {
        // When no manual location is set distanceMeters is 0, so this returns true.
        return (distanceMeters < 50);
    }

    /**
     * @return 1 if a supported provider is enabled, 2 otherwise
     */
    public int getStatus() {
        // Level 2 reports STATUS_GPS when either GPS or network is enabled. Level 0 always reports
        // STATUS_NETWORK without asking LocationManager.
        switch (getProviderLevel()) {
            case PROVIDER_LEVEL_2:
                return
                        // gps provider enabled or
                        ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) ||
                                // network provider enabled
                                (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
                                ? STATUS_GPS : STATUS_NETWORK;
            case PROVIDER_LEVEL_1:
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? STATUS_GPS : STATUS_NETWORK;
            default:
                return STATUS_NETWORK;
        }
    }

    /**
     * @return 1 - both providers are enabled, 0 - only GPS provider enabled, -1 otherwise
     */
    public int getProviderState() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return 1;
        // A state with network enabled but GPS disabled also gives -1.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return 0;
        return -1;
    }

    public int getProviderLevel() {
        return providerLevel;
    }

    /**
     * @return if the GPS provider is enabled
     */
    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Start waiting for the location updates
     */
    public void start() {
        // The flag must be set before startListening, which reads it to decide on the network and
        // GPS requests.
        started = true;
        startListening();
    }

    /**
     * Stop waiting for updates
     */
    public void stop() {
        // Clearing the flag first makes the following startListening register the passive listener
        // alone. stopListening also clears gotGpsFix.
        started = false;
        stopListening();
        startListening();   // to get only passive locations
    }


    /**
     * Updates distanceMeters at once but fires no observer or property event.
     */
    public void setManualLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        manualLocation = location;
        updateDistance();
    }

    /**
     * Resets distanceMeters to 0, so isAccurate then returns true.
     */
    public void clearManualLocation() {
        manualLocation = null;
        updateDistance();
    }

    /**
     * Each request also installs that provider's last known location. Any exception is logged and
     * swallowed, and requests made before the failure stay registered. Level 0 gets only the
     * passive request.
     */
    public void startListening() {
        try {
            // The passive request is made whether or not start was called.
            requestUpdates(passiveListener, LocationManager.PASSIVE_PROVIDER);

            if (started) {
                // start listening GPS and Network providers if supported
                if (getProviderLevel() == PROVIDER_LEVEL_2) {
                    requestUpdates(networkListener, LocationManager.NETWORK_PROVIDER);
                    requestUpdates(gpsListener, LocationManager.GPS_PROVIDER);
                } else if (getProviderLevel() == PROVIDER_LEVEL_1) {
                    requestUpdates(gpsListener, LocationManager.GPS_PROVIDER);
                }
            }
            Log.i(LOG_TAG, "Locator is started");
        } catch (Exception exception) {
            Log.i(LOG_TAG, "Locator is not started due to error");
            exception.printStackTrace();
        }
    }

    /**
     * Clears gotGpsFix so passive and network fixes are accepted again after a restart.
     */
    public void stopListening() {
        gotGpsFix = false;
        locationManager.removeUpdates(passiveListener);
        locationManager.removeUpdates(networkListener);
        locationManager.removeUpdates(gpsListener);
        Log.i(LOG_TAG, "Locator is stopped");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        changeSupport.removePropertyChangeListener(propertyChangeListener);
    }

    /**
     * Its fixes count only until GPS produces one. Enabling a provider still installs that
     * provider's last known fix even after a GPS fix.
     */
    private LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // update location time with system time (use single way to set system time as location time)
            location.setTime(System.currentTimeMillis());
            Log.i(LOG_TAG, "location changed from passive provider (lat = " + location.getLatitude() + ", lon = " + location.getLongitude() + ") accuracy = " + location.getAccuracy() + " speed = " + location.getSpeed());
            // if did not get GPS fix yet
            if (!gotGpsFix) tryInstallLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Location location = locationManager.getLastKnownLocation(provider);
            tryInstallLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Gated on gotGpsFix the same way as the passive listener.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // update location time with system time (use single way to set system time as location time)
            location.setTime(System.currentTimeMillis());
            Log.i(LOG_TAG, "location changed from network provider (lat = " + location.getLatitude() + ", lon = " + location.getLongitude() + ") accuracy = " + location.getAccuracy() + " speed = " + location.getSpeed());
            // if did not get GPS fix yet
            if (!gotGpsFix) tryInstallLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Location location = locationManager.getLastKnownLocation(provider);
            tryInstallLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Installs every GPS fix whatever the state of gotGpsFix.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // update location time with system time (use single way to set system time as location time)
            location.setTime(System.currentTimeMillis());
            Log.i(LOG_TAG, "location changed from GPS provider (lat = " + location.getLatitude() + ", lon = " + location.getLongitude() + ") accuracy = " + location.getAccuracy() + " speed = " + location.getSpeed());
            if (!gotGpsFix) gotGpsFix = true;
            tryInstallLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Null old and new values still fire, since PropertyChangeSupport suppresses only
            // equal non-null values. Listeners must call isGpsEnabled to learn the new state.
            changeSupport.firePropertyChange(GPS_STATUS_KEY, null, null);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Location location = locationManager.getLastKnownLocation(provider);
            tryInstallLocation(location);
            changeSupport.firePropertyChange(GPS_STATUS_KEY, null, null);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // not needed
        }
    };

    /**
     * Compares exact values of the coordinates, accuracy, altitude and speed, ignoring time,
     * bearing and provider. A fix that differs only in time therefore counts as the same and is
     * neither installed nor saved. Null on either side gives false, so the first fix always
     * installs.
     */
    private boolean isSameLocation(Location location1, Location location2) {
        if (location1 == null || location2 == null) return false;
        return (location1.getLatitude() == location2.getLatitude() &&
                location1.getLongitude() == location2.getLongitude() &&
                location1.getAccuracy() == location2.getAccuracy() &&
                location1.getAltitude() == location2.getAltitude() &&
                location1.getSpeed() == location2.getSpeed());
    }

    private void updateLatLon() {
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }
    }

    /**
     * Altitude falls back to 0 when there is no current fix.
     */
    private void updateAltitude() {
        if (currentLocation != null) {
            altitude = currentLocation.getAltitude();
        } else altitude = 0;
    }

    private void updateBearing() {
        if (currentLocation != null) {
            float pBearing = currentLocation.getBearing();
            if (currentLocation.hasBearing()) bearing = pBearing;
            else bearing = 0;
        } else bearing = 0;
    }

    /**
     * A missing accuracy becomes DEFAULT_ACCURACY, 10000.
     */
    private void updateAccuracy() {
        if (currentLocation != null) {
            float paccuracy = currentLocation.getAccuracy();
            if (currentLocation.hasAccuracy()) accuracy = paccuracy;
            else accuracy = DEFAULT_ACCURACY;
        } else accuracy = DEFAULT_ACCURACY;
    }

    /**
     * Converts m/s to km/h, so 5 m/s gives 18 km/h. When the fix has no speed, the previous value
     * is kept.
     */
    private void updateSpeed() {
        if (currentLocation != null) {
            float pSpeed = currentLocation.getSpeed();
            if (currentLocation.hasSpeed()) speed = (float) GeoMath.msToKmh(pSpeed);
        }
         else {
             speed = 0;
         }
    }

    private void updateDistance() {
        // GeoMath.distanceMeters returns 0 while currentLocation is still null.
        distanceMeters = (manualLocation != null) ? GeoMath.distanceMeters(currentLocation, manualLocation) : 0;
    }

    /**
     * Must run after currentLocation is assigned, since each update reads it.
     */
    private void updateAll() {
        updateLatLon();
        updateAltitude();
        updateSpeed();
        updateBearing();
        updateAccuracy();
        updateDistance();
    }

    private void requestUpdates(LocationListener listener, String provider) {
        // A minimum time and distance of 0 ask for every update.
        locationManager.requestLocationUpdates(provider, 0, 0, listener);
        // Installs the last known fix right away so a value exists before the first callback. This
        // fix keeps its provider time, unlike callback fixes, which are restamped with the system
        // time.
        tryInstallLocation(locationManager.getLastKnownLocation(provider));
    }

    /**
     * Accuracy is always set here, so the restored fix reports one and updateAccuracy uses the
     * stored value instead of DEFAULT_ACCURACY.
     */
    private Location loadSavedLocation() {
        Location location = new Location("");
        double lat = settings.getDouble(LAST_LAT_KEY);
        double lon = settings.getDouble(LAST_LON_KEY);
        float accuracy = settings.getFloat(LAST_ACCURACY_KEY);
        long time = settings.getLong(LAST_TIME_KEY);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    private void saveLocation(Location location) {
        // Example: with a save at 100000 ms, a fix at 130000 is skipped and one at 160000 is
        // saved. A fix timed earlier than lastSavedTime is also skipped.
        if (location.getTime() - lastSavedTime >= MIN_SAVE_INTERVAL_MS) {
            // save location in settings
            lastSavedTime = location.getTime();
            settings.saveDouble(LAST_LAT_KEY, location.getLatitude());
            settings.saveDouble(LAST_LON_KEY, location.getLongitude());
            settings.saveFloat(LAST_ACCURACY_KEY, location.getAccuracy());
            settings.saveLong(LAST_TIME_KEY, location.getTime());
        }
    }

    /**
     * The entry point for every fix. Saving happens after notification, and only for fixes that
     * were installed. It is protected, so subclasses can push fixes through the same filter.
     */
    protected void tryInstallLocation(Location location) {
        Log.d(LOG_TAG, "tryInstallNewLocation()");
        if (location == null) return;
        if (isSameLocation(location, currentLocation)) return;

        setCurrentLocation(location);
        // save new location
        saveLocation(location);
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     *
     * @param newLocation the new Location that you want to evaluate
     * @param oldLocation the current Location fix, to which you want to compare the new one
     * @return true if location is better
     */
    private boolean isBetterLocation(Location newLocation, Location oldLocation) {
        Log.d(LOG_TAG, "location = [" + newLocation.getLatitude() + ", " + newLocation.getLongitude() + " speed = " + newLocation.getSpeed() + " acc = " + newLocation.getAccuracy() + " time = " + newLocation.getTime() + " provider = " + newLocation.getProvider());
        if (oldLocation == null) return true;
        // The time gap decides first: a fix more than two minutes newer wins and one more than two
        // minutes older loses. Inside that window, accuracy decides, where a smaller radius is
        // better.
        long timeDelta = newLocation.getTime() - oldLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > SIGNIFICANT_TIME_MS;
        boolean isSignificantlyOlder = timeDelta < -SIGNIFICANT_TIME_MS;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            Log.d(LOG_TAG, "isSignificantlyNewer");
            return true;
        } else if (isSignificantlyOlder) {
            Log.d(LOG_TAG, "isSignificantlyOlder, return false!!!!");
            return false;
        }

        // Truncated to int, so 15.7 m against 15.2 m gives (int) 0.5 = 0 and counts as the same
        // accuracy; any change in speed then makes the new fix better.
        int accuracyDelta = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSameAccuracy = accuracyDelta == 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isChangeSpeed = newLocation.getSpeed() != oldLocation.getSpeed();

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = sameProvider(newLocation.getProvider(), oldLocation.getProvider());

        if (isMoreAccurate) {
            Log.d(LOG_TAG, "isMoreAccurate");
            return true;
        } else if (isSameAccuracy && isChangeSpeed) {
            Log.d(LOG_TAG, "isSameAccuracy && isChangeSpeed");
            return true;
        } else if (isNewer && !isLessAccurate) {
            Log.d(LOG_TAG, "isNewer && !isLessAccurate");
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            Log.d(LOG_TAG, "isNewer && !isSignificantlyLessAccurate && isFromSameProvider");
            return true;
        }
        Log.d(LOG_TAG, "return false (true)");
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean sameProvider(String provider1, String provider2) {
        // Two nulls match, while null against non-null does not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    public interface Listener {
        void onChanged();
    }
}
