/*
 * Draws a filtered track with a finish marker on a map and switches between follow-the-user
 * tracking modes. attachMap must run before showTrack or any camera callback, because it creates
 * the track filter those paths use. showTrack hands the full track to the filter, marks the last
 * filtered point and asks for a refresh. Every camera move refreshes as well, and the filter's
 * asynchronous callback puts the filtered track under one of two keys, chosen by routeActive. The
 * start and stop methods set trackingEnabled and the inherited watchType together.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.Toast;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapCursor;
import com.renrovel.libs.HWGeo.MapCore.MapItemBase;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.TrafficRoute;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.MapCore.UIMapWatchType;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGo.UIModels.jni.UIMapTrackFilter;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.libs.R;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class UIFakeLocatorMapContainer extends UIHWGeoMapContainer<UIFakeLocatorMapContainerDelegate> {

    // Data
    // Keys
    private static final String routeKey = "UIHWGeoMapRouteKey";
    /**
     * Two keys let the same filtered track be drawn in either the selected or the built route
     * colour; createTrack picks the colour by comparing with activeRouteKey.
     */
    private static final String activeRouteKey = "UIHWGeoMapActiveRouteKey";

    /**
     * Key of the marker on the last filtered point; onCurrentLocationChanged removes it along with
     * both track keys.
     */
    private static final String routeFinishPointKey = "UIHWGeoMapRouteFinishPointKey";

    private UIFakeLocatorMapContainerDelegate delegate;
    /**
     * Set true by both start methods and false by stopTracking; read by initialize,
     * checkPositionChange and stopTrackingIfEnabled.
     */
    private boolean trackingEnabled;

    /**
     * Chooses the key refreshRoute draws under; attachMap sets it true and showTrack overwrites it
     * with the caller's value.
     */
    private boolean routeActive;
    /**
     * Stays null until attachMap, so showTrack or a camera callback before attachMap would fail on
     * it.
     */
    private UIMapTrackFilter trackFilter;

    @Override
    public UIFakeLocatorMapContainerDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void setDelegate(UIFakeLocatorMapContainerDelegate delegate) {
        this.delegate = delegate;
    }


    // Constructors
    public UIFakeLocatorMapContainer(Context context) {
        super(context);
    }

    public UIFakeLocatorMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Tracking state
    public boolean initialize() {
        // Only reports whether tracking is on; it changes no state.
        return trackingEnabled;
    }


    // Attach map
    @Override
    public void attachMap(MapController mapController, HWGeoLocator mapLocator) {
        // Super
        super.attachMap(mapController, mapLocator);

        // Update
        trackFilter = new UIMapTrackFilter();
        // Defaulting to true makes a refresh before any showTrack draw under the active key.
        routeActive = true;
    }


    // Observe
    public void showTrack(HWGeoTrack track, boolean routeActive) {
        // Save active state
        this.routeActive = routeActive;

        // Set track
        trackFilter.setFullTrack(track);

        // Create filtered track
        final HWGeoTrack filterTrack = trackFilter.getFilteredTrack();
        // Taken from the filtered track, not the full one, so the marker sits on the last point
        // that survives filtering; a null or empty list leaves finishLocation null and no marker
        // is placed.
        final List<Location> fLocations = filterTrack.getLocations();
        JNIObject.getHandle(filterTrack);

        // Alloc
        Location finishLocation = null;

        // Check
        if (fLocations != null && fLocations.size() > 0) {
            // Last
            finishLocation = fLocations.get(fLocations.size() - 1);
        }

        // Check
        if (finishLocation != null) {
            // Set new finish point
            putMarker(finishLocation, this, routeFinishPointKey);
        }

        // Show track
        refreshRoute(mapController.getCameraPosition());
    }

    /**
     * Removes both track keys and the marker, so whichever key refreshRoute last used is cleared;
     * the next showTrack or camera change draws again.
     */
    public void onCurrentLocationChanged() {
        // Remove all
        removeTrack(routeKey);
        removeTrack(activeRouteKey);
        removeMarker(routeFinishPointKey);
    }

    private void onLocationUpdated() {
    }


    // Methods
    private void checkPositionChange() {
        // Check
        if (trackingEnabled) {
            // Get
            Location mapLocation = locator.getLocation();
            Location cameraLocation = mapController.getCameraPosition().location;

            // Get distance from camera center; the result is not acted upon
            double latDelta = Math.abs(mapLocation.getLatitude() - cameraLocation.getLatitude());
            double lonDelta = Math.abs(mapLocation.getLongitude() - cameraLocation.getLongitude());
        }
    }

    /**
     * The guard keeps the "tracking disabled" toast from appearing when nothing was being tracked.
     */
    private void stopTrackingIfEnabled() {
        // Stop if needed, showing a notification
        if (trackingEnabled) {
            stopTracking(true);
        }
    }


    // Own methods
    public void startTrackingWithCourse(double zoomFactor, boolean updateZoom, boolean animated) {
        // Set tracking mode
        watchType = UIMapWatchType.UIMapWatchTypeCurrentPositionWithCourse;

        // Zoom to current location and enable tracking
        zoomToCurrentLocation(zoomFactor, updateZoom);
        // The flag is set after the zoom; this method differs from startTracking only in the
        // course-following watch type.
        trackingEnabled = true;

        // Check
        if (animated) {
            // Show user info
            Toast.makeText(getContext(), HWResources.getString("location_tracking_enabled_toast_label"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as startTrackingWithCourse, but the watch type ignores course.
     */
    public void startTracking(double zoomFactor, boolean updateZoom, boolean animated) {
        // Set tracking mode
        watchType = UIMapWatchType.UIMapWatchTypeCurrentPosition;

        // Zoom to current location and enable tracking
        zoomToCurrentLocation(zoomFactor, updateZoom);
        trackingEnabled = true;

        // Check
        if (animated) {
            // Show user info
            Toast.makeText(getContext(), HWResources.getString("location_tracking_enabled_toast_label"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the watch mode and the flag together, so initialize reports false afterwards.
     */
    public void stopTracking(boolean animated) {
        // Disable watching mode
        watchType = UIMapWatchType.UIMapWatchTypeNone;
        trackingEnabled = false;

        // Check
        if (animated) {
            // Show user info
            Toast.makeText(getContext(), HWResources.getString("location_tracking_disabled_toast_label"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The lambda reads routeActive when the filter finishes, not when the request is made, so a
     * showTrack in between decides the key. For example, with routeActive false the track goes
     * under routeKey and createTrack gives it the built route colour.
     */
    private void refreshRoute(final MapCameraPosition cameraPosition) {
        // Compute route
        trackFilter.updateForMapRegionAsync(cameraPosition, () -> {
            // Get filter track
            final HWGeoTrack filterTrack = trackFilter.getFilteredTrack();

            // Update
            if (routeActive) {
                // Set new active
                putTrack(filterTrack, this, activeRouteKey, null);
            } else {
                // Set new
                putTrack(filterTrack, this, routeKey, null);
            }

            JNIObject.getHandle(filterTrack);
        });
    }


    // Overrides
    @Override
    public void onMapLoaded() {
        // Super
        super.onMapLoaded();
    }

    @Override
    public void onMapTapped(Point screenCoordinates) {
        // Super
        super.onMapTapped(screenCoordinates);
    }

    /**
     * Refreshes on every intermediate camera move so the filtered track follows the visible
     * region; super receives the container's own controller, not the argument.
     */
    @Override
    public void onCameraChanging(MapController mapController, MapCameraPosition cameraPosition) {
        // Super
        super.onCameraChanging(this.mapController, cameraPosition);

        // Show route
        refreshRoute(cameraPosition);
    }

    /**
     * After the camera settles, the position check runs first and the route is then refiltered for
     * the final region.
     */
    @Override
    public void onCameraChanged(MapController mapController, MapCameraPosition cameraPosition) {
        // Super
        super.onCameraChanged(this.mapController, cameraPosition);

        // Check
        checkPositionChange();

        // Update
        onLocationUpdated();

        // Show route
        refreshRoute(cameraPosition);
    }

    /**
     * The delegate must be set before rotation reports arrive, as it is dereferenced without a
     * check.
     */
    @Override
    public void onMapRotationChanged(boolean rotated) {
        // Notify delegate
        getDelegate().onMapRotationChanged(rotated);
    }


    // Overlays
    @Override
    public void onOverlaySelected(MapController mapController, MapItemBase mapItem) {
    }

    /**
     * Builds a new cursor on each call at the locator's current location, using the library's own
     * drawable.
     */
    @Override
    public MapCursor getMapCursor() {
        MapCursor cursor = new MapCursor();
        cursor.setLocation(locator.getLocation());
        cursor.setIconResId(R.drawable.map_cursor);
        return cursor;
    }

    /**
     * None of the arguments affect the result: each call returns an unselected, unanimated,
     * deselectable marker with the track placemark icon.
     */
    @Override
    public MapMarker createMarker(Location location, Object userData, String key) {
        // Create marker
        MapMarker marker = new MapMarker();

        // Initializing
        marker.setSelected(false);

        // Disable animation
        marker.setAnimated(false);

        // Set default icon
        marker.setIconResId(com.renrovel.online.R.drawable.map_track_placemark);

        // Enable deselection
        marker.setDeselectable(true);

        // Return
        return marker;
    }

    /**
     * The key is compared with activeRouteKey without regard to case; only the start colour
     * differs between the two kinds of track.
     */
    @Override
    public TrafficRoute createTrack(HWGeoTrack track, Object userData, String key) {
        // Create traffic road
        TrafficRoute route = new TrafficRoute();

        // Configure traffic road
        if (key.equalsIgnoreCase(activeRouteKey)) {
            // Reached when refreshRoute ran with routeActive true, which draws the track in the
            // selected route colour.
            route.setSegmentStart(UIRoute.getSelectedRouteColor());
        } else {
            route.setSegmentStart(UIRoute.getBuiltRouteColor());
        }
        route.setSegmentEnd(-1);
        route.setSegmentCount(5);

        // Return
        return route;
    }
}
