/*
 * Abstraction over a map implementation built on an osmdroid MapView. It covers coordinate
 * conversion, camera control, lifecycle calls, overlay management and an event listener. Overlays
 * are exposed as a map keyed by strings, which the container code looks up by each item's label.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.osmdroid.views.MapView;

public interface MapController {
  MapView getMapView();
  Point toPoint(Location location);
  Location toLocation(Point point);
  void setBearing(double bearing);

  /**
   * animateCamera takes an animated flag, while setCameraPosition has none.
   */
  void setCameraPosition(MapCameraPosition position);
  void animateCamera(MapCameraPosition position, boolean animated);
  void animateToFocus(MapCenterTarget center, boolean animated);

  double getZoom();
  double getBearing();
  boolean isAnimating();

  void setListener(MapEventListener listener);
  MapEventListener getListener();

  void setMapType(String mapType);
  String getMapType();

  MapCameraPosition getCameraPosition();
  /**
   * The container reads this map by the label it assigned to each cursor, marker or track before
   * adding it.
   */
  Map<String, MapItemBase> getOverlays();

  void addCursor(MapCursor cursor);
  void removeCursor(MapCursor cursor);
  void updateCursor(MapCursor cursor);

  void addTrack(TrafficRoute track);
  void removeTrack(TrafficRoute track);

  void addMarker(MapMarker marker);
  void removeMarker(MapMarker marker);

  void addMarkers(List<MapMarker> markers);
  void removeMarkers(List<MapMarker> markers);

  void initMap();
  void destroyMap();

  void resumeMap();
  void pauseMap();
  void startMap();
  void stopMap();

  View getContainerView();
}
