/*
 * Creates a MapController bound to the given event listener.
 */
package com.renrovel.libs.HWGeo.MapCore;

public interface MapControllerFactory {
  MapController createMapController(MapEventListener listener);
}
