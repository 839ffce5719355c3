/*
 * Callbacks that a MapController sends for overlay selection, marker drags, camera movement,
 * rotation, load completion and taps. Camera events come as changing and changed pairs, each with
 * the current position.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.graphics.Point;
import android.location.Location;

public interface MapEventListener {
  void onOverlaySelected(MapController controller, MapItemBase item);
  void onOverlayDeselected(MapController controller, MapItemBase item);
  void onMarkerMoved(MapController controller, Location location, MapItemBase item);

  void onCameraChanging(MapController controller, MapCameraPosition position);
  void onCameraChanged(MapController controller, MapCameraPosition position);
  void onMapRotationChanged(boolean rotated);
  void onMapLoaded();

  void onMapTapped(Point point);
}
