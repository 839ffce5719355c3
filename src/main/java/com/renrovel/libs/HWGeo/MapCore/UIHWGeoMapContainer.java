/*
 * A FrameLayout that hosts a MapController's views and follows a location source. Locator updates
 * drive the current location unless a manual one was set. Overlays (one cursor, keyed markers and
 * keyed tracks) are kept in the controller's overlay map under their label strings, and controller
 * events are forwarded to a delegate of type D. attachMap must run before the other methods, since
 * most of them dereference mapController without a check. destroyMap sets mapController to null;
 * after that only the lifecycle methods that check for null remain callable.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoObject;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.R;

import java.util.List;

public abstract class UIHWGeoMapContainer<D extends MapEventDelegate> extends FrameLayout implements MapEventListener {
  /**
   * Decides what refreshMap does after the cursor update. The default does nothing more, and
   * UIMapWatchTypeCurrentPositionWithCourseAndScaleOfSpeed has no case there, so it behaves the
   * same way.
   */
  protected   UIMapWatchType watchType = UIMapWatchType.UIMapWatchTypeNone;
  protected   MapController mapController;
  protected   Location      currentLocation;
  protected HWGeoLocator locator;
  /**
   * True while a location given to updateLocation overrides the locator; locator updates are then
   * ignored.
   */
  private   boolean         manualLocation = false;

  public UIHWGeoMapContainer(Context context) {
    super(context);
  }

  public UIHWGeoMapContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UIHWGeoMapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The listener is set before the views are added and before initMap, so events raised during
   * setup reach this container. locator must be non-null, since its location is read here.
   */
  public void attachMap(MapController map, HWGeoLocator inlocator) {
    initialize();

    this.locator = inlocator;
    this.mapController = map;
    mapController.setListener(this);

    addView(mapController.getMapView(), new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    // Added after the map view, so it is drawn on top of the map.
    addView(mapController.getContainerView());

    // The observer is keyed on this container, which is what destroyMap removes.
    HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locator, () -> {
      onCurrentLocationChanged();
    });

    // The locator's location is copied only when it is non-null.
    if (locator.getLocation() != null) {
      currentLocation = locator.getLocation();
    }

    if (mapController != null) {
      mapController.initMap();
    }
  }

  public String getMapType() {
    return mapController.getMapType();
  }

  public void setMapType(String type) {
    mapController.setMapType(type);
  }

  public void resumeMap() {
    if (mapController != null) {
      mapController.resumeMap();
    }
  }

  public void pauseMap() {
    if (mapController != null) {
      mapController.pauseMap();
    }
  }

  public void startMap() {
    if (mapController != null) {
      mapController.startMap();
    }
  }

  public void stopMap() {
    if (mapController != null) {
      mapController.stopMap();
    }
  }

  /**
   * The observer is removed first so that no locator update calls refreshMap on a controller being
   * torn down. Because mapController ends null, this must be called once and only after attachMap.
   */
  public void destroyMap() {
    HWObserverHelper.getInstance().removeObserver(this);
    mapController.destroyMap();
    mapController.setListener(null);
    removeView(mapController.getMapView());
    removeView(mapController.getContainerView());
    mapController = null;
  }

  /**
   * Passing null returns to automatic tracking and takes the locator's latest location at once.
   * Either way the cursor and watch mode are refreshed.
   */
  public void updateLocation(Location location) {
    if (location != null) {
      manualLocation = true;
      currentLocation = location;
    }
    else {
      manualLocation = false;
      currentLocation = locator.getLocation();
    }

    refreshMap();
  }

  /**
   * The distance is split evenly on both sides of the center, so 1000 m gives 500 m each way. The
   * degrees span is left empty so the distance span sets the zoom. A null location is ignored.
   */
  public void showLocation(Location location, double distanceMeters, boolean animated) {
    if (location != null) {
      HWGeo.HWGeoLocationDegreesSpan span = MapUtils.emptyDegreesSpan;

      MapCameraPosition mapCameraPosition = MapCameraPosition.of(
              location,
              span,
              HWGeo.makeDistanceSpan(distanceMeters / 2.0, distanceMeters / 2.0));
      mapController.animateCamera(mapCameraPosition, animated);
    }
  }

  /**
   * The location is passed through unchecked, including the null that refreshMap can send.
   */
  public void centerOnLocation(Location location, boolean animated) {
    MapCenterTarget target = MapCenterTarget.ofLocation(location);
    mapController.animateToFocus(target, animated);
  }

  public void showObject(HWGeoObject object, double distanceMeters, boolean animated) {
    showLocation(object.getLocation(), distanceMeters, animated);
  }

  public void centerOnObject(HWGeoObject object, boolean animated) {
    centerOnLocation(object.getLocation(), animated);
  }

  public void centerOnCurrentLocation(boolean animated) {
    if (currentLocation != null) {
      MapCenterTarget target = MapCenterTarget.ofLocation(currentLocation);
      mapController.animateToFocus(target, animated);
    }
  }

  /**
   * Same framing as showLocation but around currentLocation, and nothing happens while it is null.
   */
  public void zoomToCurrentLocation(double distanceMeters, boolean animated) {
    if (currentLocation != null) {
      HWGeo.HWGeoLocationDegreesSpan span = MapUtils.emptyDegreesSpan;
      MapCameraPosition mapCameraPosition = MapCameraPosition.of(
              currentLocation,
              span,
              HWGeo.makeDistanceSpan(distanceMeters / 2.0, distanceMeters / 2.0));
      mapController.animateCamera(mapCameraPosition, animated);
    }
  }

  /**
   * Frames all the locations inside toRect, a sub-rectangle of the map view in view pixels. It
   * takes the bounding box, widens one side to match the aspect ratio of the camera's current span
   * scaled to toRect, scales the result back up to the full view, and shifts the center so the box
   * lands inside toRect. An empty list falls back to a box from 0 to 1 degree on both axes.
   */
  public void fitLocations(List<Location> locations, Rect toRect, boolean animated) {
    double latMin = 0;
    double latMax = 1.0;
    double lonMin = 0;
    double lonMax = 1.0;

    //Get borders of all points.
    if (locations.size() > 0) {
      // The first point seeds the min and max values so that the loop only needs comparisons.
      Location firstCoordinate = locations.get(0);
      latMin = firstCoordinate.getLatitude();
      latMax = firstCoordinate.getLatitude();
      lonMin = firstCoordinate.getLongitude();
      lonMax = firstCoordinate.getLongitude();

      for (Location coordinate : locations) {
        if (coordinate.getLatitude() < latMin) {
          latMin = coordinate.getLatitude();
        }

        if (coordinate.getLongitude() < lonMin) {
          lonMin = coordinate.getLongitude();
        }

        if (coordinate.getLatitude() > latMax) {
          latMax = coordinate.getLatitude();
        }

        if (coordinate.getLongitude() > lonMax) {
          lonMax = coordinate.getLongitude();
        }
      }
    }

    //Spans of the bounding box
    double latSpan = latMax - latMin;
    // A single point, or points all on one meridian or parallel, gives a zero span here.
    double lonSpan = lonMax - lonMin;

    Rect boundsToRect = toRect;

    View internalMapView = mapController.getMapView();
    Rect boundsFromRect = new Rect(internalMapView.getLeft(), internalMapView.getTop(), internalMapView.getRight(), internalMapView.getBottom());

    int originalWidth = mapController.getMapView().getWidth();
    int originalHeight = mapController.getMapView().getHeight();
    // The span comes from the controller's current camera, and only its aspect ratio matters
    // below.
    HWGeo.HWGeoLocationDegreesSpan span = mapController.getCameraPosition().degreesSpan;

    //Scale span
    float scaleWidth =  (float)boundsToRect.width() / originalWidth;
    // Example: a 1000 by 800 view with a 500 by 400 toRect gives 0.5 on both axes, so the span
    // halves and its ratio is unchanged.
    float scaleHeight = (float)boundsToRect.height() / originalHeight;
    span.latitudeSpan *= scaleHeight;
    span.longitudeSpan *= scaleWidth;

    // Latitude degrees per longitude degree for the target rectangle; the fitted box must keep
    // this ratio.
    double latToLonSpanScale = span.latitudeSpan / span.longitudeSpan;

    //Widen one of the spans to keep the camera's aspect ratio
    double fittedLatSpan = latSpan;
    double fittedLonSpan = lonSpan;
    // If the box is relatively taller than the target, longitude is widened, otherwise latitude.
    // Example: ratio 1, latSpan 2 and lonSpan 1 give fittedLonSpan 2. With a single point, 0/0 is
    // NaN, the test fails, and both fitted spans stay 0.
    if (latSpan / lonSpan > latToLonSpanScale) {
      fittedLonSpan = latSpan / latToLonSpanScale;
    }
    else {
      fittedLatSpan = lonSpan * latToLonSpanScale;
    }

    //Now we need calculate center point and offset it
    Location centerCoordinate = new Location("");
    // The center of the bounding box, before any offset for toRect.
    centerCoordinate.setLatitude(latMin + 0.5 * latSpan);
    centerCoordinate.setLongitude(lonMin + 0.5 * lonSpan);

    //Scale to original view scale
    fittedLatSpan *= (float)boundsFromRect.height() / boundsToRect.height();
    // Converts the spans from toRect to the whole view. For example, a toRect half as tall as the
    // view doubles fittedLatSpan.
    fittedLonSpan *= (float)boundsFromRect.width() / boundsToRect.width();

    //Offset center point from top and left
    float leftOffset = (float)(boundsToRect.left - ((boundsFromRect.width() - boundsToRect.left) - boundsToRect.width()));
    // leftOffset is the left margin minus the right margin. For a 1000 px wide view with toRect
    // left 0 and width 500, it is 0 - 500 = -500, and the normalized value is -0.5. Longitude then
    // moves east by a quarter of fittedLonSpan, which places the box in the left half.
    float leftOffsetNorm= leftOffset / (float)boundsFromRect.width();
    centerCoordinate.setLongitude(centerCoordinate.getLongitude() - (0.5 * fittedLonSpan) * leftOffsetNorm);

    // The same margin difference vertically. The sign is added here because latitude grows upward
    // while pixel y grows downward, so a larger top margin moves the center north and the box
    // lower on screen.
    float topOffset = (float)(boundsToRect.top - ((boundsFromRect.height() - boundsToRect.top) - boundsToRect.height()));
    float topOffsetNorm = topOffset / (float)boundsFromRect.height();
    centerCoordinate.setLatitude(centerCoordinate.getLatitude() + (0.5 * fittedLatSpan) * topOffsetNorm);

    // The distance span is empty, so the fitted degrees span sets the zoom.
    MapCameraPosition cameraPosition = MapCameraPosition.of(
            centerCoordinate,
            HWGeo.makeDegreesSpan(fittedLatSpan, fittedLonSpan),
            MapUtils.emptyDistanceSpan
    );

    mapController.animateCamera(cameraPosition, animated);
  }

  public Location locationAtPoint(Point point) {
    return mapController.toLocation(point);
  }

  /**
   * Adds a cursor only when none is registered under MapCursorKey. getMapCursor can be overridden,
   * and a null result skips adding.
   */
  public void addMapCursor() {
    MapCursor cursor = (MapCursor)mapController.getOverlays().get(MapCursor.MapCursorKey);

    if (cursor == null) {
      cursor = getMapCursor();
      if (cursor != null) {
        // The label is the key later lookups in refreshMap and removeMapCursor rely on.
        cursor.label = MapCursor.MapCursorKey;
        mapController.addCursor(cursor);
      }
    }
  }

  public void removeMapCursor() {
    MapCursor cursor = (MapCursor)mapController.getOverlays().get(MapCursor.MapCursorKey);

    if (cursor != null) {
      mapController.removeCursor(cursor);
    }
  }

  /**
   * Replaces any marker under markerKey. A null location only removes the old marker. The key,
   * payload and location are set again after createMarker, so an override cannot change the key
   * the marker is stored under.
   */
  public void putMarker(Location location, Object payload, String markerKey) {
    MapMarker internalMarker =  (MapMarker)mapController.getOverlays().get(markerKey);
    if (internalMarker != null) {
      mapController.removeMarker(internalMarker);
    }

    if (location != null) {
      MapMarker marker = createMarker(location, payload, markerKey);

      if (marker != null) {
        marker.label = markerKey;
        marker.extra = payload;
        marker.setLocation(location);
        mapController.addMarker(marker);
      }
    }
  }

  public void removeMarker(String markerKey) {
    MapMarker internalMarker =  (MapMarker)mapController.getOverlays().get(markerKey);
    if (internalMarker != null) {
      mapController.removeMarker(internalMarker);
    }
  }

  /**
   * Replaces any track under trackKey. A null or empty track only removes the old one and logs.
   * trafficInfo is passed to the route as given.
   */
  public void putTrack(HWGeoTrack track, Object payload, String trackKey, List<HWGeoTrafficInfo> trafficInfo) {
    TrafficRoute route =  (TrafficRoute)mapController.getOverlays().get(trackKey);
    if (route != null) {
      mapController.removeTrack(route);
    }

    if (track != null) {
      List<Location> locations = track.getLocations();

      if (locations.size() > 0) {
        route = createTrack(track, payload, trackKey);

        if (route != null) {
          route.label = trackKey;
          route.extra = payload;
          route.setLocations(locations);
          route.setTrafficInfos(trafficInfo);

          mapController.addTrack(route);
          Log.d("MAP", "add on map track with " + locations.size() + "coordinates");
        }
      }
      else {
        Log.e("MAP", "try to add on map empty track");
      }
    }
    else {
      Log.e("MAP", "try to add on map null track");
    }
  }

  public void removeTrack(String trackKey) {
    TrafficRoute route =  (TrafficRoute)mapController.getOverlays().get(trackKey);
    if (route != null) {
      mapController.removeTrack(route);
    }
  }

  /**
   * Each call builds a new cursor at currentLocation, which may be null, with the default cursor
   * icon.
   */
  public MapCursor getMapCursor() {
    MapCursor cursor = new MapCursor();
    cursor.setLocation(currentLocation);
    cursor.setIconResId(R.drawable.map_common_cursor);

    return cursor;
  }

  /**
   * Default markers are not draggable and have an empty title; subclasses may override, and a null
   * result means no marker is added.
   */
  public MapMarker createMarker(Location location, Object payload, String identifier) {
    MapMarker marker = new MapMarker();
    marker.label = identifier;
    marker.extra = payload;
    marker.setLocation(location);
    marker.setTitle("");
    marker.setDraggable(false);
    return marker;
  }

  /**
   * A null result makes putTrack skip adding the route.
   */
  public abstract TrafficRoute createTrack(HWGeoTrack track, Object payload, String identifier);

  public abstract D getDelegate();
  public abstract void setDelegate(D delegate);

  /**
   * Deselection is ignored here. onOverlaySelected is not implemented in this class, so concrete
   * subclasses supply it.
   */
  @Override
  public void onOverlayDeselected(MapController controller, MapItemBase item) {
  }

  @Override
  public void onMarkerMoved(MapController controller, Location location, MapItemBase item) {
    if (getDelegate() != null) {
      // The delegate receives the item's label rather than the item itself.
      getDelegate().onMarkerMoved(this, location, item.label);
    }
  }

  @Override
  public void onCameraChanging(MapController controller, MapCameraPosition position) {
    if (getDelegate() != null) {
      getDelegate().onCameraChanging(this, position);
    }
  }

  @Override
  public void onCameraChanged(MapController controller, MapCameraPosition position) {
    if (getDelegate() != null) {
      getDelegate().onCameraChanged(this, position);
    }
  }

  @Override
  public void onMapRotationChanged(boolean rotated) {
    if (getDelegate() != null) {
      getDelegate().onMapRotationChanged(rotated);
    }
  }

  @Override
  public void onMapLoaded() {
    if (getDelegate() != null) {
      getDelegate().onMapLoaded();
    }
  }

  @Override
  public void onMapTapped(Point point) {
    if (getDelegate() != null) {
      getDelegate().onMapTapped(point);
    }
  }

  /**
   * Runs for every locator change, but only takes effect while no manual location is set.
   */
  private void onCurrentLocationChanged() {
    if (!manualLocation) {
      currentLocation = locator.getLocation();
      refreshMap();
    }
  }

  /**
   * The cursor is moved to currentLocation first, then the camera follows according to watchType.
   */
  public void refreshMap() {
    MapCursor cursor = (MapCursor)mapController.getOverlays().get(MapCursor.MapCursorKey);

    if (cursor != null) {
      cursor.setLocation(currentLocation);
      mapController.updateCursor(cursor);
    }

    switch (watchType) {
      case UIMapWatchTypeCurrentPosition:
        // currentLocation may be null here, and it is passed on as is.
        centerOnLocation(currentLocation, true);
        break;
      case UIMapWatchTypeCurrentPositionWithCourse:
        if (currentLocation != null) {
          // Android's Location.getBearing returns 0.0 when the fix has no bearing, which then
          // faces the map north.
          MapCenterTarget target = MapCenterTarget.ofLocationAndBearing(currentLocation, currentLocation.getBearing());
          mapController.animateToFocus(target, true);
        }
        break;
    }
  }

  private void initialize() {

  }
}
