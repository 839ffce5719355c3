/*
 * Feeds Android location fixes into the inherited tracker through a callback that ObserverRegistry
 * fires on the configured LocationTracker. start marks the service running, clears the mean and
 * registers the callback. stop unregisters and only then clears the flag, because
 * updateLocationUpdates acts only while running. Each change notification converts
 * locator.getLocation() with fromLocation and passes it to processSample.
 */
package com.ixvetec.labs.models.ecoindex;

import android.location.Location;
import android.util.Log;

import com.renrovel.location.LocationTracker;
import com.renrovel.notify.ObserverRegistry;
import com.ixvetec.labs.models.track.LocationData;

public class LocationEcoIndexService extends EcoIndexTracker {

    private LocationTracker locator;
    private boolean running;

    private ObserverRegistry.Callback2 locationCallback = new ObserverRegistry.Callback2() {
        @Override
        public void onChanged() {
            processSample(fromLocation(locator.getLocation()));
        }
    };

    public void setLocator(LocationTracker locator) {
        this.locator = locator;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * When not running, or when no locator is set, this only logs a warning; with no locator,
     * start still leaves running true with nothing registered.
     */
    protected void updateLocationUpdates(boolean turnOn) {
        if (running) {
            if (locator != null) {
                if (turnOn) {
                    ObserverRegistry.getInstance().register(this, "CurrentLocationPropertyKey",
                            locator, locationCallback);
                } else {
                    ObserverRegistry.getInstance().unregister(this);
                }
            } else {
                Log.w(tag, "Locator has not been set");
            }
        } else {
            Log.w(tag, "Stopped");
        }
    }

    /**
     * Absent optional fields become NaN: processSample treats a NaN speed as unreliable and lets a
     * NaN accuracy pass. The timestamp is the device clock at conversion time.
     */
    public static LocationData fromLocation(Location location) {
        LocationData data = new LocationData(
                location.getLatitude(),
                location.getLongitude(),
                location.hasAltitude() ? location.getAltitude() : Double.NaN,
                location.hasBearing() ? location.getBearing() : Float.NaN,
                location.hasSpeed() ? location.getSpeed() : Float.NaN,
                location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
                System.currentTimeMillis()
        );

        return data;
    }

    /**
     * A second call while running does nothing. reset publishes 0 before the callback is
     * registered.
     */
    public void start() {
        if (!isRunning()) {
            setRunning(true);

            reset();

            updateLocationUpdates(true);
        }
    }

    public void stop() {
        if (isRunning()) {
            updateLocationUpdates(false);
            setRunning(false);
        }
    }
}
