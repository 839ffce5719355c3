/*
 * Map view that draws the navigator's route, its finish and transit markers and the user's cursor,
 * and can keep the camera on the current position. attachMap adds the cursor, starts tracking and
 * creates the track filter. setNavigatorModule then subscribes to the navigator's active-track and
 * outrunning-location keys and schedules a first full refresh. Route drawing has two steps:
 * setRouteTrack or resetRoute gives the full track to trackFilter, and updateRouteOverlay asks the
 * filter asynchronously for a version for the camera position, which it puts under one of two keys
 * chosen by onTrack. destroyMap removes the observers and nulls trackFilter, which pending
 * callbacks check first.
 */
package com.renrovel.offline.views.map;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Toast;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapCenterTarget;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapCursor;
import com.renrovel.libs.HWGeo.MapCore.MapItemBase;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.TrafficRoute;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.MapCore.UIMapWatchType;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGo.Offline.jni.MapGeoNavigatorModule;
import com.renrovel.libs.HWGo.UIModels.jni.UIMapTrackFilter;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.libs.R;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class UINavigationMapContainer extends UIHWGeoMapContainer<UINavigationMapContainerDelegate> {

    /**
     * Map keys for the two route polylines: ROUTE_KEY when off track, ACTIVE_ROUTE_KEY when on it.
     * createTrack picks the route colour from the key.
     */
    private static final String ROUTE_KEY = "UIHWGeoMapRouteKey";
    private static final String ACTIVE_ROUTE_KEY = "UIHWGeoMapActiveRouteKey";
    private static final String ROUTE_FINISH_POINT_KEY = "UIHWGeoMapRouteFinishPointKey";
    /**
     * A transit marker's key is this prefix plus its list index; for example, index 2 gives
     * UIHWGeoMapRouteTransitePointKey2.
     */
    private static final String ROUTE_TRANSITE_POINT_KEY = "UIHWGeoMapRouteTransitePointKey";

    private UINavigationMapContainerDelegate delegate;

    @Override
    public UINavigationMapContainerDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void setDelegate(UINavigationMapContainerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Set by setNavigatorModule. Route updates, marker updates and destroyMap all dereference it,
     * so it must be set before any of them run.
     */
    private MapGeoNavigatorModule navigatorModule;
    /**
     * Chooses the key updateRouteOverlay draws under. It is set true by attachMap and then by each
     * setRouteTrack call.
     */
    private boolean onTrack;
    /**
     * True while the camera follows the position; it is saved and restored through
     * UINavigationMapContainerState.
     */
    private boolean tracking;

    public boolean isTracking() {
        return tracking;
    }

    /**
     * Last full track given to setRouteTrack, also passed as the context object for route
     * polylines and markers.
     */
    private HWGeoTrack routeTrack;
    /**
     * Null before attachMap and after destroyMap; the asynchronous callbacks return early when it
     * is null.
     */
    private UIMapTrackFilter trackFilter;


    public UINavigationMapContainer(Context context) {
        super(context);
    }

    public UINavigationMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMap(MapController mapController, HWGeoLocator locator) {
        super.attachMap(mapController, locator);
        addMapCursor();
        startTracking(false, false);
        this.trackFilter = new UIMapTrackFilter();
        // The filter exists from here on, which the navigator callbacks and route updates need.
        // The delayed refresh in setNavigatorModule skips its work while the filter is null.
        this.onTrack = true;
    }

    public void setNavigatorModule(MapGeoNavigatorModule navigatorModule) {
        this.navigatorModule = navigatorModule;
        // Each change of the navigator's active map track rebuilds the route, and each
        // outrunning-location change is passed to updateLocation.
        HWObserverHelper.getInstance().addObserver(this, MapGeoNavigatorModule.ObservingKeyActiveMapTrack, this.navigatorModule, () -> {
            this.updateRouteFromNavigator();
        });
        HWObserverHelper.getInstance().addObserver(this, MapGeoNavigatorModule.ObservingKeyOutrunningLocation, this.navigatorModule, () -> {
            this.updateOutrunningLocation();
        });
        (new Handler()).postDelayed(() -> {
            // Posted through a Handler tied to the calling thread's looper, one second after
            // subscribing. If destroyMap has run in the meantime, trackFilter is null and the
            // refresh is skipped.
            if (this.trackFilter == null) return;
            this.updateRouteFromNavigator();
            this.updateOutrunningLocation();
            this.updateRoutePoints();
        }, 1000L);
    }

    @Override
    public void destroyMap() {
        // Observers are removed before trackFilter is nulled, so no later navigator notification
        // can reach the route code with a null filter. clearRoutePoints reads navigatorModule, so
        // setNavigatorModule must have been called first.
        HWObserverHelper.getInstance().removeObserver(this);
        this.trackFilter = null;
        this.clearRoutePoints();
        super.destroyMap();
    }

    public UINavigationMapContainerState getDataForSaving() {
        UINavigationMapContainerState result = new UINavigationMapContainerState();
        result.zoomLevel = mapController.getZoom();
        result.rotation = mapController.getBearing();
        result.location = mapController.getCameraPosition().location;
        result.tracking = this.tracking;
        return result;
    }

    public void restoreState(UINavigationMapContainerState state) {
        // Without saved state the map starts tracking. With saved state, the saved camera is shown
        // first, tracking is set from the flag, and the bearing is applied last.
        if (state != null) {
            showLocation(state.location, state.zoomLevel, false);
            if (state.tracking)
                startTracking(false, false);
            else stopTracking(false);
            mapController.setBearing(state.rotation);
        } else {
            this.startTracking(false, false);
        }

    }

    public void startTracking(boolean forced, boolean showToast) {
        watchType = UIMapWatchType.UIMapWatchTypeCurrentPositionWithCourse;
        zoomToCurrentLocation(1500.0, forced);
        tracking = true;
        if (showToast) {
            Toast.makeText(getContext(), HWResources.getString("location_tracking_enabled_toast_label"), Toast.LENGTH_LONG).show();
        }
    }

    public void stopTracking(boolean showToast) {
        // Only the watch type and flag change; the camera stays where it is.
        watchType = UIMapWatchType.UIMapWatchTypeNone;
        tracking = false;
        if (showToast) {
            Toast.makeText(getContext(), HWResources.getString("location_tracking_disabled_toast_label"), Toast.LENGTH_LONG).show();
        }
    }

    private void onRouteUpdateComplete() {
    }

    private void updateRouteFromNavigator() {
        // The old route is always cleared first, so any state other than out-of-track or on-track
        // leaves the map with no route.
        int navigatorState = navigatorModule.getState();
        resetRoute();
        HWGeoTrack track;
        if (navigatorState == MapGeoNavigatorModule.MapGeoNavigatorModuleStateOutOfTrack) {
            // Off track, the track from getLocation is drawn under ROUTE_KEY; on track, the active
            // map track is drawn under ACTIVE_ROUTE_KEY. Each native track is released after
            // setRouteTrack has given it to the filter.
            track = navigatorModule.getLocation();
            setRouteTrack(track, false);
            JNIObject.releaseObject(track);

        } else if (navigatorState == MapGeoNavigatorModule.MapGeoNavigatorModuleStateOnTrack) {
            track = navigatorModule.getActiveMapTrack();
            setRouteTrack(track, true);
            JNIObject.releaseObject(track);
        }
    }

    private void updateOutrunningLocation() {
        Location outrunningLocation = navigatorModule.getOutrunningLocation();
        updateLocation(outrunningLocation);
    }

    private void setRouteTrack(HWGeoTrack track, boolean onTrack) {
        this.routeTrack = track;
        this.onTrack = onTrack;
        // The filter gets the full track, then the overlay is refiltered for the current camera.
        this.trackFilter.setFullTrack(routeTrack);
        this.updateRouteOverlay(mapController.getCameraPosition());
    }

    private void updateRoutePoints() {
        Location finishLocation = navigatorModule.getFinishLocation();
        // A null finish location adds no finish marker. Transit markers are keyed by index, so
        // clearRoutePoints can rebuild the same keys.
        if (finishLocation != null) {
            putMarker(finishLocation, this.routeTrack, ROUTE_FINISH_POINT_KEY);
        }

        List<Location> transiteLocations = navigatorModule.getTransiteLocations();
        for (int index = 0; index < transiteLocations.size(); index++) {
            Location location = transiteLocations.get(index);
            String key = String.format("%s%d", ROUTE_TRANSITE_POINT_KEY, index);
            putMarker(location, this.routeTrack, key);
        }
    }

    private void resetRoute() {
        // Clears the filter and both polyline keys, so no old route stays drawn when the navigator
        // leaves both track states.
        trackFilter.setFullTrack(null);
        removeTrack(ROUTE_KEY);
        removeTrack(ACTIVE_ROUTE_KEY);
        this.updateRouteOverlay(mapController.getCameraPosition());
    }

    private void clearRoutePoints() {
        removeMarker(ROUTE_FINISH_POINT_KEY);
        // Keys are rebuilt from the navigator's current transit count, following the same index
        // scheme as updateRoutePoints.
        for (int index = 0; index < navigatorModule.getTransiteLocations().size(); index++) {
            Location location = navigatorModule.getTransiteLocations().get(index);
            removeMarker(String.format("%s%d", ROUTE_TRANSITE_POINT_KEY, index));
        }
    }

    private void stopTrackingIfActive() {
        if (this.tracking) {
            this.stopTracking(true);
        }
    }

    private void updateRouteOverlay(MapCameraPosition position) {

        // The callback checks trackFilter again because destroyMap may null it before filtering
        // finishes. The filtered track is native and is released after putTrack.
        trackFilter.updateForMapRegionAsync(position, () -> {
            if (trackFilter == null) return;
            HWGeoTrack track = trackFilter.getFilteredTrack();
            if (onTrack)
                putTrack(track, routeTrack, ACTIVE_ROUTE_KEY, null);
            else putTrack(track, routeTrack, ROUTE_KEY, null);
            JNIObject.releaseObject(track);
        });
    }

    private void checkPositionDrift() {

        if (tracking) {
            // The camera location is dereferenced, so it must be non-null whenever tracking is on.
            // The check is skipped until the locator has a fix.
            Location currentLocation = locator.getLocation();
            if (currentLocation == null) return;
            Location cameraLocation = mapController.getCameraPosition().location;
            double difLatitude = Math.abs(currentLocation.getLatitude() - cameraLocation.getLatitude());
            double difLongitude = Math.abs(currentLocation.getLongitude() - cameraLocation.getLongitude());
            if (difLatitude > 0.004f) {
                // The drift is only measured; tracking is left unchanged
            }

        }

    }

    @Override
    public void onOverlaySelected(final MapController mapController, final MapItemBase aOverlay) {

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
    }

    @Override
    public void onMapTapped(Point point) {
        super.onMapTapped(point);
    }

    @Override
    public void onCameraChanging(MapController mapController, MapCameraPosition position) {
        super.onCameraChanging(this.mapController, position);
        // The route is refiltered on every camera move, not only when the move ends.
        updateRouteOverlay(position);
    }

    @Override
    public void onCameraChanged(MapController mapController, MapCameraPosition position) {
        super.onCameraChanged(this.mapController, position);
        // Once a camera move settles, drift is checked and the route is refiltered for the final
        // position.
        this.checkPositionDrift();
        this.onRouteUpdateComplete();
        this.updateRouteOverlay(position);
    }

    @Override
    public void onMapRotationChanged(boolean rotated) {
        super.onMapRotationChanged(rotated);
    }

    @Override
    public MapCursor getMapCursor() {
        // A new cursor is built on each call and placed at the locator's current location, which
        // can be null before the first fix.
        MapCursor result = new MapCursor();
        result.setLocation(locator.getLocation());
        result.setIconResId(R.drawable.map_cursor);
        return result;
    }

    @Override
    public MapMarker createMarker(Location location, Object object, String markerTag) {
        MapMarker marker = new MapMarker();
        marker.setDraggable(false);
        marker.setFlat(false);
        // Only the finish key gets the finish icon; every transit key falls through to the default
        // placemark.
        if (markerTag.equals(ROUTE_FINISH_POINT_KEY)) {
            marker.setIconResId(com.renrovel.online.R.drawable.map_finish_placemark);
        } else {
            marker.setIconResId(com.renrovel.online.R.drawable.map_placemark);
        }

        marker.setInfoEnabled(true);
        return marker;
    }

    @Override
    public TrafficRoute createTrack(HWGeoTrack track, Object context, String polylineTag) {
        TrafficRoute track1 = new TrafficRoute();
        // A case-insensitive match on the active key selects the selected-route colour; ROUTE_KEY
        // and any other tag get the built-route colour.
        if (polylineTag.equalsIgnoreCase(ACTIVE_ROUTE_KEY)) {
            track1.setSegmentStart(UIRoute.getSelectedRouteColor());
        } else {
            track1.setSegmentStart(UIRoute.getBuiltRouteColor());
        }

        track1.setSegmentEnd(-1);
        track1.setSegmentCount(5);
        return track1;
    }
    public void setCameraFollow(boolean animate) {
        // currentLocation is an inherited field; while it is null the camera is not moved.
        if (currentLocation != null) {
            mapController.animateToFocus(MapCenterTarget.ofLocation(currentLocation), animate);
        }

    }

}
