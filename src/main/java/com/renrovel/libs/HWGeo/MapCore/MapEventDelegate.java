package com.renrovel.libs.HWGeo.MapCore;

import android.graphics.Point;
import android.location.Location;

/**
 * What a UIHWGeoMapContainer reports to its owner: the map events it forwards, with markers named by
 * the key they were put with.
 */
public interface MapEventDelegate {
  void onMarkerMoved(UIHWGeoMapContainer container, Location location, String markerKey);
  void onMarkerTapped(MapMarker marker, Point point);

  void onCameraChanging(UIHWGeoMapContainer container, MapCameraPosition position);
  void onCameraChanged(UIHWGeoMapContainer container, MapCameraPosition position);
  void onMapRotationChanged(boolean rotated);
  void onMapLoaded();

  void onMapTapped(Point point);
}
