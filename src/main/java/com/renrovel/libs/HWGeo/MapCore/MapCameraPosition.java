/*
 * Mutable holder for a camera position made of a center location and two spans. Callers in this
 * document fill one span and pass an empty constant for the other.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeo;

public class MapCameraPosition {
  public Location                 location;
  public HWGeo.HWGeoLocationDegreesSpan degreesSpan;
  public HWGeo.HWGeoLocationDistanceSpan distanceSpan;

  /**
   * Stores the given references without copying them.
   */
  public static MapCameraPosition of(Location location, HWGeo.HWGeoLocationDegreesSpan degreesSpan, HWGeo.HWGeoLocationDistanceSpan distanceSpan) {
    MapCameraPosition position = new MapCameraPosition();
    position.location = location;
    position.degreesSpan = degreesSpan;
    position.distanceSpan = distanceSpan;

    return position;
  }
}
