/*
 * Describes where the camera should focus: a location, a heading, or both, created only through
 * the static factories.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.location.Location;

public class MapCenterTarget {
  private Location location = null;
  /**
   * Double.MAX_VALUE marks that no heading was given, which is what ofLocation leaves in place.
   */
  private double   heading = Double.MAX_VALUE;

  public Location getLocation() {
    return location;
  }

  public double getHeading() {
    return heading;
  }

  /**
   * Private, so instances come only from the factories below.
   */
  private MapCenterTarget() {

  }

  public static MapCenterTarget ofLocation(Location location) {
    MapCenterTarget target = new MapCenterTarget();
    target.location = location;

    return target;
  }

  /**
   * Leaves location null.
   */
  public static MapCenterTarget ofHeading(double heading) {
    MapCenterTarget target = new MapCenterTarget();
    target.heading = heading;

    return target;
  }

  public static MapCenterTarget ofLocationAndBearing(Location location, double heading) {
    MapCenterTarget target = new MapCenterTarget();
    target.location = location;
    target.heading = heading;

    return target;
  }
}
