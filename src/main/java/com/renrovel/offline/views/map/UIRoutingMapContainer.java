/*
 * Draws up to three alternative routes, an overlay for the selected route, and start, finish,
 * info, transit and address markers on a map, and re-filters the route lines as the camera moves.
 * setupMap attaches the controller and locator, subscribes to the map-type setting and creates the
 * three track filters, so it must run before setRoutes, selectRoute or clearRoutes. setRoutes
 * loads each route into the filter for its index and draws the filtered line. selectRoute redraws
 * that route's filtered line under its own key with traffic data. Camera events re-run the filters
 * asynchronously and then refresh the selected overlay. createMarker and createTrack choose how
 * each item looks from its key.
 */
package com.renrovel.offline.views.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Button;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapCenterTarget;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapCursor;
import com.renrovel.libs.HWGeo.MapCore.MapItemBase;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.TrafficRoute;
import com.renrovel.libs.HWGeo.MapCore.UIMapWatchType;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoTrafficCalculator;
import com.renrovel.libs.HWGo.UIModels.jni.UIMapTrackFilter;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

public class UIRoutingMapContainer extends UIHWGeoMapContainer<UIRoutingMapContainerDelegate> {
    // ---- Markers MAP_KEYS ---- //
    private final static String startPlacemarkKey = "UIHWGeoMapStartPlacemarkKey";
    private final static String finishPlacemarkKey = "UIHWGeoMapFinishPlacemarkKey";
    /**
     * Used only as a prefix: each transit marker key adds "#" and its index, and createMarker
     * matches it with contains.
     */
    private final static String transitePlacemarkKey = "UIHWGeoMapTransitePlacemarkKey";

    private final static String infoPlacemarkKey = "UIHWGeoMapInfoPlacemarkKey";
    /**
     * Address marker keys are this prefix plus "_" and the index, so createMarker matches them
     * with contains rather than equality.
     */
    private final static String addressKey = "address";

    /**
     * Distance in metres, since Location.distanceTo returns metres. It filters which addresses are
     * framed, caps the framing radius and decides whether the camera moves.
     */
    private final static double maxDistance = 100000;


    private final static String infoRoute1Key = "UIHWGeoMapInfoRoute1Key";
    private final static String infoRoute2Key = "UIHWGeoMapInfoRoute2Key";
    private final static String infoRoute3Key = "UIHWGeoMapInfoRoute3Key";

    /**
     * Key for the highlighted copy of the selected route, drawn on top of its plain per-index
     * track.
     */
    private final static String selectedRouteKey = "UIHWGeoMapInfoSelectedRouteKey";

    // ---- Map Controller properties ---- //
    private UIRoutingMapContainerDelegate delegate;
    @Override
    public UIRoutingMapContainerDelegate getDelegate() { return this.delegate;  }
    @Override
    public void setDelegate(UIRoutingMapContainerDelegate delegate) { this.delegate = delegate; }

    /**
     * List passed to setRoutes; updateSelectedRoute finds the selected route's filter by its index
     * in this list.
     */
    private List<Route> routes;
    /**
     * Filtered locations of each route as they were at setRoutes time, one list per drawn route.
     * Only zoomToRoutes reads it, and later region updates do not change it.
     */
    private List<List<Location>> routeTracks;
    private Route selectedRoute;

    /**
     * Filters 1 to 3 pair with list indexes 0 to 2 and with infoRoute1Key to infoRoute3Key. They
     * are created in setupMap.
     */
    private UIMapTrackFilter route1Filter;
    private UIMapTrackFilter route2Filter;
    private UIMapTrackFilter route3Filter;

    /**
     * Kept so removeAddressPlacemarks can rebuild the same "address_i" keys. It is null when no
     * address markers are shown.
     */
    private List<Address> addresses;

    /**
     * Number of transit markers from the latest addTransitePlacemarks call.
     * removeTransitePlacemarks removes keys "#0" up to this count minus one.
     */
    private int transiteCount = 0;
    /**
     * Set by updateOffRouteState when the camera centre drifts more than 0.004 degrees from the
     * locator position on either axis.
     */
    private boolean offRoute;

    public Button firstButton;
    public Button secondButton;

    // ---- Constructors ---- //
    public UIRoutingMapContainer(Context context) {
        super(context);
    }

    public UIRoutingMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRoutingMapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- Map setup ---- //
    public void setupMap(MapController mapController, HWGeoLocator locator, HWSettings settings) {
        super.attachMap(mapController, locator);

        // ---- Setup Map Type to match configured in "Settings" ---- //
        String geoServiceType = settings.getString("SettingsKeyGeoServiceType");
        HWPropertyRecord mapTypeRecord = null;

        switch (geoServiceType) {
            case "GeoServiceTypeYandex": {
                mapTypeRecord = settings.getProperty("SettingsKeyYandexMapType");
                break;
            }
            case "GeoServiceTypeOSM": {
                mapTypeRecord = null;
                break;
            }
            default: {
                mapTypeRecord = settings.getProperty("SettingsKeyGoogleMapType");
                break;
            }
        }

        if (mapTypeRecord != null) {
            // A lambda can capture only an effectively final variable, and mapTypeRecord is
            // reassigned in the switch, so a final copy is captured instead.
            HWPropertyRecord finalLocalRecord = mapTypeRecord;
            // Registered with this view as owner so destroyMap can drop it with
            // removeObserver(this). On each source-value change, the map type is set to the
            // record's string value.
            HWObserverHelper.getInstance().addObserver(this,
                    HWPropertyRecord.ObservingKeySourceValue, mapTypeRecord, () -> {
                        this.setMapType(finalLocalRecord.getStringValue());
                    });
        }

        // ---- Initialize Map Filters ---- //
        route1Filter = new UIMapTrackFilter();
        route2Filter = new UIMapTrackFilter();
        route3Filter = new UIMapTrackFilter();
    }

    @Override
    public void destroyMap() {
        // Observers are removed before base teardown, so a settings change cannot call setMapType
        // on a destroyed map.
        HWObserverHelper.getInstance().removeObserver(this);
        super.destroyMap();
    }

    // ---- Placemarks methods ---- //
    public void addStartPlacemark(Location startLocation) {
        putMarker(startLocation, null, startPlacemarkKey);
    }

    public void removeStartPlacemark() {
        removeMarker(startPlacemarkKey);
    }

    public void addFinishPlacemark(Location finishLocation) {
        putMarker(finishLocation, null, finishPlacemarkKey);
    }

    public void removeFinishPlacemark() {
        removeMarker(finishPlacemarkKey);
    }

    public void addInfoPlacemark(Location location) {
        putMarker(location, null, infoPlacemarkKey);
    }

    public void removeInfoPlacemark() {
        removeMarker(infoPlacemarkKey);
    }

    public void addTransitePlacemarks(List<Location> locations) {
        for (int i = 0; i < locations.size(); i++) {
            // Example: with three locations the keys are the prefix plus "#0", "#1" and "#2".
            String transiteKey = String.format("%s#%d", transitePlacemarkKey, i);
            putMarker(locations.get(i), null, transiteKey);
        }

        // Only the latest size is stored, so markers from an earlier, longer list are not removed
        // by removeTransitePlacemarks.
        transiteCount = locations.size();
    }

    public void removeTransitePlacemarks() {
        for (int i = 0; i < transiteCount; i++) {
            String transiteKey = String.format("%s#%d", transitePlacemarkKey, i);
            removeMarker(transiteKey);
        }

        transiteCount = 0;
    }


    /**
     * Every address gets a marker, but only addresses within 100 km of the cursor's location are
     * used for framing. The camera moves only if the framed centre is also within that distance.
     */
    public void showAddressPlacemarks(List<Address> addresses) {
        List<Location> locations = new ArrayList<>();
        this.addresses = addresses;
        // getMapCursor builds a new cursor from the locator on each call. It is read once here, so
        // every distance check uses the same position.
        MapCursor mapCursor = getMapCursor();
        for (int i = 0; i < this.addresses.size(); i++) {
            Address address = this.addresses.get(i);
            String currentAddressKey = String.format("%s_%d", addressKey, i);
            double latitude = address.getPropertyArray().getDoubleForType(CloudAddress.AddressPropTypeLat);
            double longitude = address.getPropertyArray().getDoubleForType(CloudAddress.AddressPropTypeLon);
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            if (mapCursor.getLocation().distanceTo(location) < maxDistance) {
                locations.add(location);
            }
            putMarker(location, address, currentAddressKey);
        }

        // The user's position is always added to the frame. With no nearby addresses, the frame is
        // centred on the user with a 500 m radius.
        locations.add(mapCursor.getLocation());
        Pair<Location, Double> pair = computeBoundingCenter(locations, maxDistance);
        if (pair.first.distanceTo(mapCursor.getLocation()) < maxDistance)
            showLocation(pair.first, pair.second, true);
    }

    /**
     * Does nothing if no address markers are shown. Otherwise it rebuilds each "address_i" key
     * from the stored list size.
     */
    public void removeAddressPlacemarks() {
        if (addresses == null)
            return;

        for (int i = 0; i < addresses.size(); i++) {
            String key = String.format("%s_%d", addressKey, i);
            removeMarker(key);
        }
        addresses = null;
    }

    /**
     * Uses the filtered tracks stored by setRoutes, so it depends on setRoutes having run since
     * routeTracks was last set.
     */
    public void zoomToRoutes(Rect rect, boolean animated) {
        List<Location> locations = new ArrayList<>();
        for (List<Location> track : routeTracks) {
            locations.addAll(track);
        }

        fitLocations(locations, rect, animated);
    }

    public void zoomToRoute(Route route, Rect rect, boolean animated) {
        fitLocations(route.getLocations(), rect, animated);
    }

    /**
     * Routes after the third are ignored. Each of the first three is given to its filter. The
     * filtered track is drawn and its locations are stored for zoomToRoutes, then the native track
     * object is released.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
        this.selectedRoute = null;
        // Clears any earlier selection. The selected overlay is redrawn only by a later
        // selectRoute call.
        this.routeTracks = new ArrayList<>();


        if (routes.size() > 0) {
            Route route1 = routes.get(0);

            route1Filter.setFullTrack(route1);
            HWGeoTrack geoTrack1 = route1Filter.getFilteredTrack();
            routeTracks.add(geoTrack1.getLocations());

            //Puts First Route to Map
            putTrack(geoTrack1, route1, infoRoute1Key, null);

            JNIObject.releaseObject(geoTrack1);
        }

        if (routes.size() > 1) {
            // Second Route is available
            Route route2 = routes.get(1);

            route2Filter.setFullTrack(route2);
            HWGeoTrack geoTrack2 = route2Filter.getFilteredTrack();
            routeTracks.add(geoTrack2.getLocations());

            // Puts Second Route to Map
            putTrack(geoTrack2, route2, infoRoute2Key, null);

            JNIObject.releaseObject(geoTrack2);
        }

        if (routes.size() > 2) {
            // Third Route is available
            Route route3 = routes.get(2);

            route3Filter.setFullTrack(route3);
            HWGeoTrack geoTrack3 = route3Filter.getFilteredTrack();
            routeTracks.add(geoTrack3.getLocations());

            // Puts Third Route to Map
            putTrack(geoTrack3, route3, infoRoute3Key, null);

            JNIObject.releaseObject(geoTrack3);
        }
    }

    public void clearRoutes() {
        // After this, updateSelectedRoute does nothing until another route is selected.
        this.selectedRoute = null;
        this.routes = null;

        // Removes Routes from Map
        removeTrack(infoRoute1Key);
        removeTrack(infoRoute2Key);
        removeTrack(infoRoute3Key);

        removeTrack(selectedRouteKey);

        removeMarker(startPlacemarkKey);
        removeMarker(finishPlacemarkKey);

        //Clear All References to HWGeoTrack
        route1Filter.setFullTrack(null);
        route2Filter.setFullTrack(null);
        route3Filter.setFullTrack(null);
    }

    public void selectRoute(Route route) {
        this.selectedRoute = route;

        updateSelectedRoute();
    }

    /**
     * Compares raw degree differences between the locator position and the camera centre, not a
     * metre distance. Example: a camera 0.005 degrees north of the user gives true, while 0.003
     * degrees on both axes gives false.
     */
    private void updateOffRouteState() {
        Location currentLocation = locator.getLocation();
        Location mapLocation = mapController.getCameraPosition().location;

        double lat = Math.abs(currentLocation.getLatitude() - mapLocation.getLatitude());
        double lon = Math.abs(currentLocation.getLongitude() - mapLocation.getLongitude());

        boolean offRouteValue = false;

        if (lat > 0.004 || lon > 0.004)
            offRouteValue = true;
        else
            offRouteValue = false;

        if (offRoute != offRouteValue) {
            offRoute = offRouteValue;
        }
    }


    /**
     * indexOf gives -1 for a route not in the list, which leaves no filter and removes the
     * selected overlay. For indexes 0 to 2, the overlay reuses that filter's current filtered
     * track, so it matches the zoom-level simplification of the plain route line.
     */
    private void updateSelectedRoute() {
        if (selectedRoute != null) {
            int selectedRouteIndex = routes.indexOf(selectedRoute);
                UIMapTrackFilter selectedFilter = null;
            if (selectedRouteIndex == 0)
                selectedFilter = route1Filter;
            else if (selectedRouteIndex == 1)
                selectedFilter = route2Filter;
            else if (selectedRouteIndex == 2)
                selectedFilter = route3Filter;

            // Traffic segments are parsed from the route's JSON traffic property, then fitted to
            // the route's full location list, not to the filtered track.
            List<HWGeoTrafficInfo> trafficInfos = HWGeoTrafficCalculator.
                    trafficInfoFromJson(selectedRoute.getPropertyArray().
                            getStringForType(CloudRoute.RoutePropTypeTrafficData));
            trafficInfos = HWGeoTrafficCalculator.calculateTraffic(trafficInfos, selectedRoute.getLocations());

            if (selectedFilter != null && selectedRouteIndex >= 0 && selectedRouteIndex <= 2) {
                HWGeoTrack selectedTrack = selectedFilter.getFilteredTrack();
                if (selectedTrack != null) {
                    List<Location> locations = selectedTrack.getLocations();
                    putTrack(selectedTrack, selectedRoute, selectedRouteKey, trafficInfos);

                    Location startMarkerPosition = null, endMarkerPosition = null;
                    if (locations.size() > 0) startMarkerPosition = locations.get(0);
                    if (startMarkerPosition != null) {
                        putMarker(startMarkerPosition, null, startPlacemarkKey);
                    }

                    if (locations.size() > 0) endMarkerPosition = locations.get(locations.size() - 1);
                    // The reference comparison skips the finish marker when the track has a single
                    // point, because get(0) and get(size - 1) return the same element.
                    if (endMarkerPosition != null && endMarkerPosition != startMarkerPosition) {
                        putMarker(endMarkerPosition, null, finishPlacemarkKey);
                    }
                }
                JNIObject.releaseObject(selectedTrack);
            } else {
                removeTrack(selectedRouteKey);
            }
        }
    }

    /**
     * Each filter updates only when it reports that the new camera region needs it. Its callback
     * redraws that route's line and then refreshes the selected overlay, so the highlight follows
     * the new geometry.
     */
    private void updateRouteTracks(MapCameraPosition position) {
        if (route1Filter.needsUpdateForMapRegion(position)) {
            route1Filter.updateForMapRegionAsync(position, () -> {
                // Filter Routes on Map
                HWGeoTrack geoTrack1 = route1Filter.getFilteredTrack();
                putTrack(geoTrack1, route1Filter.getLocation(), infoRoute1Key, null);

                updateSelectedRoute();
                JNIObject.releaseObject(geoTrack1);
            });
        }

        if (route2Filter.needsUpdateForMapRegion(position)) {
            route2Filter.updateForMapRegionAsync(position, () -> {
                // Filter Routes on Map
                HWGeoTrack geoTrack2 = route2Filter.getFilteredTrack();
                putTrack(geoTrack2, route2Filter.getLocation(), infoRoute2Key, null);

                updateSelectedRoute();
                JNIObject.releaseObject(geoTrack2);
            });
        }

        if (route3Filter.needsUpdateForMapRegion(position)) {
            route3Filter.updateForMapRegionAsync(position, () -> {
                // Filter Routes on Map
                HWGeoTrack geoTrack3 = route3Filter.getFilteredTrack();
                putTrack(geoTrack3, route3Filter.getLocation(), infoRoute3Key, null);

                updateSelectedRoute();
                JNIObject.releaseObject(geoTrack3);
            });
        }
    }

    /**
     * Returns the midpoint of the bounding box and a radius in metres. The radius is the length of
     * the box's northern edge plus 500, capped at maxSpan. Example: points at (0, 0) and (0, 0.01)
     * give centre (0, 0.005) and a radius of about 1.1 km plus 500 m. Points that differ only in
     * latitude give a radius of exactly 500. An empty list gives centre (0, 0) with radius 500.
     */
    private Pair<Location, Double> computeBoundingCenter(List<Location> locations, double maxSpan) {
        Pair<Location, Double> result = null;

        double minLatitude = 0.0;
        double maxLatitude = 0.0;
        double minLongitude = 0.0;
        double maxLongtitude = 0.0;
        double latitudeDifference = 0.0;
        double longtitudeDifference = 0.0;
        if (locations.size() > 0) {
            minLatitude = locations.get(0).getLatitude();
            maxLatitude = locations.get(0).getLatitude();
            minLongitude = locations.get(0).getLongitude();
            maxLongtitude = locations.get(0).getLongitude();
            for (int i = 1; i < locations.size(); i++) {
                Location location = locations.get(i);
                if (location.getLatitude() < minLatitude)
                    minLatitude = location.getLatitude();
                if (location.getLongitude() < minLongitude)
                    minLongitude = location.getLongitude();

                if (location.getLatitude() > maxLatitude)
                    maxLatitude = location.getLatitude();
                if (location.getLongitude() > maxLongtitude)
                    maxLongtitude = location.getLongitude();
            }
            // With one location the differences stay zero, so the centre is that location itself.
            if (locations.size() > 1) {
                latitudeDifference = maxLatitude - minLatitude;
                longtitudeDifference = maxLongtitude - minLongitude;
            }
        }
        Location start = new Location("");
        start.setLatitude(maxLatitude);
        start.setLongitude(minLongitude);

        Location finish = new Location("");
        finish.setLatitude(maxLatitude);
        finish.setLongitude(maxLongtitude);

        // The start and finish points share maxLatitude, so only the east-west spread adds to the
        // radius.
        double radius = Math.min(start.distanceTo(finish) + 500, maxSpan);

        Location center = new Location("");
        center.setLatitude(minLatitude + latitudeDifference / 2);
        center.setLongitude(minLongitude + longtitudeDifference / 2);

        result = new Pair<>(center, radius);

        return result;
    }

    // Handling Map Camera Events
    @Override
    public void onCameraChanging(MapController controller, MapCameraPosition position) {
        // Off-route state and filters are updated on both changing and changed events, so route
        // lines stay filtered during a camera move as well as after it.
        super.onCameraChanging(mapController, position);

        //Update Off Route State
        updateOffRouteState();


        //Update Track Filters
        updateRouteTracks(position);
    }

    @Override
    public void onCameraChanged(MapController controller, MapCameraPosition position) {
        super.onCameraChanged(mapController, position);

        // Update Off Route State
        updateOffRouteState();

        // Update Track Filters
        updateRouteTracks(position);
    }

    // Handling Map Touch Events
    @Override
    public void onOverlaySelected(MapController controller, MapItemBase overlay) {
        // Only markers are reported. The marker's map location is converted to screen coordinates
        // before the delegate is called.
        if ((getDelegate() != null) && (overlay instanceof MapMarker)) {
            MapMarker mapMarker = (MapMarker) overlay;
            Point point = mapController.toPoint(mapMarker.getLocation());
            delegate.onMarkerTapped(mapMarker, point);
        }
    }


    @Override
    public void onMapRotationChanged(boolean rotated) {
        super.onMapRotationChanged(rotated);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        // Show Customized Map Cursor
        addMapCursor();

        // Set after the cursor is added, so the loaded map starts with no watch mode.
        watchType = UIMapWatchType.UIMapWatchTypeNone;
    }

    @Override
    public void onMapTapped(Point point) {
        super.onMapTapped(point);
    }

    @Override
    public MapCursor getMapCursor() {
        // A new cursor is built on each call from the locator's current location, so callers get a
        // fresh position every time.
        MapCursor mapCursor = new MapCursor();
        mapCursor.setLocation(locator.getLocation());
        mapCursor.setIconResId(R.drawable.map_track_placemark);

        return mapCursor;
    }

    @Override
    public MapMarker createMarker(Location location, Object object, String key) {
        // Each marker starts hidden, not clickable and not draggable, and each branch below
        // changes only its icon and one flag.
        MapMarker mapMarker = new MapMarker();
        mapMarker.setVisible(false);
        mapMarker.setClickable(false);
        mapMarker.setDraggable(false);

        if (startPlacemarkKey.equalsIgnoreCase(key)) {
            // For the start key no marker object is returned at all.
            mapMarker = null;
        }
        else if (finishPlacemarkKey.equalsIgnoreCase(key)) {
            mapMarker.setIconResId(R.drawable.map_placemark);
        } else if (infoPlacemarkKey.equalsIgnoreCase(key)) {
            mapMarker.setIconResId(R.drawable.map_question_placemark);
        } else if (key != null && key.contains(transitePlacemarkKey)) {
            mapMarker.setIconResId(R.drawable.map_transite_placemark);
            mapMarker.setDraggable(true);
        } else if (key != null && key.contains(addressKey)) {
            mapMarker.setIconResId(R.drawable.map_placemark);
            mapMarker.setClickable(true);
        }

        return mapMarker;
    }

    @Override
    public TrafficRoute createTrack(HWGeoTrack geoTrack, Object object, String s) {
        TrafficRoute route = new TrafficRoute();

        // Only the selected overlay gets the selected colour and a selected index of 1. Each
        // per-index route uses the built-route colour.
        if (selectedRouteKey.equalsIgnoreCase(s)) {
            route.setSegmentStart(UIRoute.getSelectedRouteColor());
            route.setSelectedIndex(1);
        } else {
            route.setSegmentStart(UIRoute.getBuiltRouteColor());
        }
        route.setSegmentEnd(-1);
        route.setSegmentCount(6);

        return route;
    }

    public void centerOnCurrentLocation(boolean animated) {
        // Does nothing until the base class has a current location.
        if (currentLocation != null) {
            mapController.animateToFocus(MapCenterTarget.ofLocation(currentLocation), animated);
        }
    }

    /**
     * visible is passed as the animation flag and span as the second argument of
     * ofLocationAndBearing. Nothing happens when currentLocation is null.
     */
    public void setPlacemarkVisibleWithRadius(boolean visible, double span) {
        if (currentLocation != null) {
            mapController.animateToFocus(MapCenterTarget.
                    ofLocationAndBearing(currentLocation, span), visible);
        }
    }
}
