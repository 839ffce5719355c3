/*
 * Feeds FuelCalculation from a LocationTracker. start() marks it running and registers a callback
 * that converts the tracker's current Location into LocationData and passes it to
 * onLocationUpdate, and stop() removes that registration. The locator must be set before start(),
 * because updateLocation only registers or unregisters while running is true and a locator exists.
 */
package com.ixvetec.labs.models.fuel_calculation;

import android.location.Location;
import android.util.Log;

import com.renrovel.location.LocationTracker;
import com.renrovel.notify.ObserverRegistry;
import com.ixvetec.labs.models.track.LocationData;

/**
 * This class handles location monitoring to provide fuel consumption estimates.
 */
public class LocationFuelCalculator extends FuelCalculation {

  private LocationTracker locator;
  private boolean running;

  private ObserverRegistry.Callback2 locationListener = new ObserverRegistry.Callback2() {
    @Override
    public void onChanged() {
      LocationData locationData = fromLocation(locator.getLocation());
      onLocationUpdate(locationData);
    }
  };

  public LocationFuelCalculator() {

  }

  public void setLocator(LocationTracker locator) {
    this.locator = locator;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public boolean isRunning() {
    return running;
  }

  protected void updateLocation(boolean start) {
    if (running) {
      if (locator != null) {
        if (start) {
          ObserverRegistry.getInstance().register(
              this, "CurrentLocationPropertyKey", locator, locationListener);
        } else {
          ObserverRegistry.getInstance().unregister(this);
        }
      } else {
        Log.w(TAG, "Locator has not been set");
      }
    } else {
      Log.w(TAG, "Stopped");
    }
  }

  /**
   * Absent altitude, bearing, speed or accuracy become NaN, so fixes without speed are later
   * skipped; the timestamp is the wall clock at conversion, not the fix's own time.
   */
  public static LocationData fromLocation(Location location) {
    return new LocationData(
        location.getLatitude(),
        location.getLongitude(),
        location.hasAltitude() ? location.getAltitude() : Double.NaN,
        location.hasBearing() ? location.getBearing() : Float.NaN,
        location.hasSpeed() ? location.getSpeed() : Float.NaN,
        location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
        System.currentTimeMillis());
  }

  public void start() {
    if (!isRunning()) {
      setRunning(true);
      updateLocation(true);
    }
  }

  /**
   * Unregistering must happen before running is cleared, since updateLocation does nothing once
   * running is false.
   */
  public void stop() {
    if (isRunning()) {
      updateLocation(false);
      setRunning(false);
    }
  }
}
