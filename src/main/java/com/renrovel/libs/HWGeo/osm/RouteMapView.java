/*
 * Adapts an osmdroid MapView to the MapController interface: routes, point markers and cursors
 * become osmdroid overlays in three folder layers, and the map's layout, scroll, long-press and
 * marker-click events go back to a MapEventListener. Most positions handed in pass through
 * corrector.correctLocation before they are drawn, and positions read from the map pass through
 * getRealLocation. Many calls return early, or return null or zero, until the first global layout
 * sets ready. Each added item is stored under its label with an OverlayHolder payload that can
 * take its overlays off the map, so a label works as a unique key and a new item with the same
 * label replaces the old one.
 */
package com.renrovel.libs.HWGeo.osm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapCenterTarget;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapCursor;
import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.MapCore.MapItemBase;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.TrafficRoute;
import com.renrovel.libs.HWGeo.MapCore.MapUtils;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.libs.HWUtil.ColorUtil;
import com.renrovel.libs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

@SuppressWarnings("unchecked")
public class RouteMapView implements ViewTreeObserver.OnGlobalLayoutListener, MapController, MapListener,
        Marker.OnMarkerClickListener
{
    /**
     * Floor in meters that computeZoom applies to twice the requested north-south distance, so a
     * very small or zero distance span still frames a box built from at least 300 m.
     */
    private static final int minRadiusMeters = 300;

    /**
     * Read back from the MapView in configureMap; maxZoom caps every level that
     * computeZoomForBounds returns.
     */
    protected double minZoom;
    protected double maxZoom;
    protected String tileSourceName;
    /**
     * Static, so the center and zoom level saved by destroyMap outlive this instance; lastZoom
     * stays -1 until destroyMap has run.
     */
    protected static Location lastLocation;
    protected static double lastZoom = -1;


    protected final Context context;
    protected MapEventListener listener;


    /**
     * Set only in onGlobalLayout, once the view has been laid out; before that, the camera, zoom,
     * bearing and add methods return early or return null or zero.
     */
    protected boolean ready = false;


    /**
     * Items keyed by label; itemOverlays maps the same labels to each item's OverlayHolder, and
     * putItem and removeItem write both maps together.
     */
    protected final Map<String, MapItemBase> items;
    protected final Map itemOverlays;

    /**
     * Holder of the cursor added most recently; it starts empty with a null overlay, and addTrack
     * and addMarker take its marker out of the cursor folder and put it back at the end.
     */
    protected MarkerHolder overlayHolder;
    /**
     * Last zoom level used; written by computeZoom and by animateToFocus.
     */
    protected double currentZoom = -1;

    protected MapView mapView;
    private FolderOverlay routeOverlay;
    private FolderOverlay pointOverlay;
    private FolderOverlay markerOverlay;
    /**
     * This handler and refreshHandler are made with new Handler(), which binds to the current
     * thread's Looper, so the constructor and refreshLoop must run on a thread that has one, such
     * as the main thread.
     */
    private Handler handler;

    private Handler refreshHandler;
    private Runnable refreshRunnable;

    protected TextView infoView;

    /**
     * Starts at Long.MIN_VALUE so the first scroll always passes the throttle in onScroll; adding
     * 500 to it does not overflow.
     */
    protected long lastUpdate = Long.MIN_VALUE;
    protected static int throttleMillis = 500;

    /**
     * correctLocation is applied to positions before they are drawn, and getRealLocation to
     * positions read back from the map.
     */
    private HWGeoLocationCorrector corrector;

    /**
     * Builds the info view and the MapView with its layers, starts the one-second refresh loop,
     * and waits for the first global layout before the map counts as ready. If the view tree
     * observer is no longer alive, no listener is registered and ready stays false.
     */
    public RouteMapView(Context context, MapEventListener listener, HWGeoLocationCorrector corrector)
    {
        super();

        this.context = context;
        this.listener = listener;
        this.corrector = corrector;

        items = new HashMap<>();
        itemOverlays = new HashMap();
        currentZoom = -1;

        overlayHolder = new MarkerHolder();

        infoView = new TextView(this.context);
        configureInfoView();

        this.handler = new Handler();

        mapView = new MapView(this.context);
        configureMap();
        refreshLoop();

        if(mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Once a second tells the listener whether the map is rotated, meaning its orientation is
     * anything other than 0. The runnable schedules the next tick by calling refreshLoop again,
     * which first cancels the pending run so only one tick is queued. If there is no listener when
     * a tick fires, the loop stops until resumeMap starts it again.
     */
    private void refreshLoop()
    {
        if (refreshHandler != null)
        {
            refreshHandler.removeCallbacks(refreshRunnable);
        }

        refreshHandler = new Handler();

        refreshRunnable = () -> {
            if (listener != null)
            {
                listener.onMapRotationChanged(mapView.getMapOrientation() != 0.0f);
                refreshLoop();
            }
        };

        refreshHandler.postDelayed(refreshRunnable, 1000);
    }


    @Override
    public MapView getMapView()
    {
        return mapView;
    }

    @Override
    public View getContainerView()
    {
        return infoView;
    }

    @Override
    public Map<String, MapItemBase> getOverlays() { return items; }

    @Override
    public MapEventListener getListener()
    {
        return listener;
    }

    @Override
    public void setListener(MapEventListener listener)
    {
        this.listener = listener;
    }

    /**
     * Builds the position from the visible box and returns null until ready.
     */
    @Override
    public MapCameraPosition getCameraPosition()
    {
        if (this.ready)
        {
            BoundingBox boundingBox = this.mapView.getBoundingBox();

            Location center = new Location("");
            center.setLatitude(boundingBox.getCenter().getLatitude());
            center.setLongitude(boundingBox.getCenter().getLongitude());

            // The radius is half the north-south distance across the whole box; for example, a box
            // spanning 0.02° of latitude is about 2.2 km tall, which gives a radius of about 1.1
            // km, and that radius is used for both distance spans.
            double hLat = boundingBox.getLatitudeSpan() / 2.0;
            double hLon = boundingBox.getLongitudeSpan() / 2.0;

            Location ln1 = new Location(center);
            ln1.setLatitude(center.getLatitude() - hLat);

            Location ln2 = new Location(center);
            ln2.setLatitude(center.getLatitude() + hLat);

            double radius = ln1.distanceTo(ln2) / 2.0;

            // Only the center goes through getRealLocation; the degree and distance spans are
            // taken from the map unchanged.
            Location p2 = this.corrector.getRealLocation(center);

            HWGeo.HWGeoLocationDegreesSpan span = MapUtils.makeDegreesSpan(hLat, hLon);
            return MapCameraPosition.of(p2, span, MapUtils.makeDistanceSpan(radius, radius));
        }

        return null;
    }

    @Override
    public void setCameraPosition(MapCameraPosition position)
    {
        animateCamera(position, false);
    }

    /**
     * Does nothing before ready. The zoom is worked out from the caller's center and spans before
     * the center is corrected, and it is a whole level because computeZoomForBounds truncates.
     */
    @Override
    public void animateCamera(MapCameraPosition position, boolean animated)
    {
        if (this.ready)
        {
            org.osmdroid.api.IGeoPoint center = new GeoPoint(position.location.getLatitude(), position.location.getLongitude());

            int zoom = this.computeZoom(position);

            Location loc = new Location("");
            loc.setLatitude(center.getLatitude());
            loc.setLongitude(center.getLongitude());

            loc = this.corrector.correctLocation(loc);

            center = new GeoPoint(loc.getLatitude(), loc.getLongitude());

            if (animated)
            {
                // The map listener is taken off during the animation so its scroll events do not
                // reach onScroll; the delayed task below puts it back.
                this.mapView.removeMapListener(this);

                this.mapView.getController().setZoom((double) zoom);
                this.mapView.getController().animateTo(center);

                // In the animated branch the listener gets onCameraChanged twice: right away, then
                // again 200 ms later, as the map listener is added back. The non-animated branch sends none
                // here.
                handler.postDelayed(() -> {
                    this.mapView.addMapListener(RouteMapView.this);
                    if (RouteMapView.this.listener != null)
                    {
                        RouteMapView.this.listener.onCameraChanged(RouteMapView.this,
                                RouteMapView.this.getCameraPosition());
                    }
                }, 200);

                if (this.listener != null)
                {
                    this.listener.onCameraChanged(this, this.getCameraPosition());
                }
            }
            else
            {
                // The map listener stays attached here, so scroll events caused by the jump can
                // still reach onScroll and its throttle.
                this.mapView.getController().setCenter(center);
                this.mapView.getController().setZoom((double) zoom);
            }

            this.mapView.invalidate();
        }
    }

    /**
     * Returns the east-west distance in meters along the north edge of the visible box, not an
     * osmdroid zoom level, so a wider view gives a larger value; it returns 0.0 before ready.
     */
    @Override
    public double getZoom()
    {
        if (this.ready)
        {
            BoundingBox boundingBox = this.mapView.getBoundingBox();

            Location nwCorner = new Location("");
            nwCorner.setLatitude(boundingBox.getLatNorth());
            nwCorner.setLongitude(boundingBox.getLonWest());

            Location neCorner = new Location("");
            neCorner.setLatitude(boundingBox.getLatNorth());
            neCorner.setLongitude(boundingBox.getLonEast());

            return nwCorner.distanceTo(neCorner);
        }
        else
        {
            return 0.0;
        }
    }

    /**
     * Uses the value as the map orientation unchanged, whereas animateToFocus negates the heading
     * it is given.
     */
    @Override
    public void setBearing(double bearing)
    {
        if (this.ready)
        {
            this.mapView.setMapOrientation((float) bearing);
        }
    }

    @Override
    public double getBearing()
    {
        if (this.ready)
        {
            return this.mapView.getMapOrientation();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void animateToFocus(MapCenterTarget target, boolean animated)
    {
        // Keeps the current zoom level, moves to the target after correcting it (or to the current
        // center when the target has no location), and sets the orientation; does nothing before
        // ready.
        if (this.ready)
        {
            org.osmdroid.views.Projection projection = this.mapView.getProjection();

            currentZoom = projection.getZoomLevel();

            GeoPoint point;

            if (target.getLocation() == null)
            {
                point = projection.getBoundingBox().getCenter();
            }
            else
            {
                point = new GeoPoint(target.getLocation().getLatitude(),
                        target.getLocation().getLongitude());
            }

            Location loc = new Location("");
            loc.setLatitude(point.getLatitude());
            loc.setLongitude(point.getLongitude());

            loc = this.corrector.correctLocation(loc);

            point = new GeoPoint(loc.getLatitude(), loc.getLongitude());

            double bearing = target.getHeading();

            // A heading of Double.MAX_VALUE keeps the current orientation; any other heading is
            // negated, so a heading of 90 sets orientation -90.
            if (bearing == Double.MAX_VALUE)
            {
                bearing = this.mapView.getMapOrientation();
            }
            else
            {
                bearing = -bearing;
            }

            // The zoom is set to the level just read, so only the rotation and the center change.
            this.mapView.getController().setZoom(currentZoom);
            this.mapView.setMapOrientation((float) bearing);

            if (animated)
            {
                this.mapView.getController().animateTo(new GeoPoint(point.getLatitude(), point.getLongitude()));
            }
            else
            {
                this.mapView.getController().setCenter(new GeoPoint(point.getLatitude(), point.getLongitude()));
            }
        }
    }

    /**
     * Turns a screen pixel into a geographic position and then applies getRealLocation; returns
     * null before ready.
     */
    @Override
    public Location toLocation(Point point)
    {
        if (this.ready)
        {
            org.osmdroid.api.IGeoPoint position = this.mapView.getProjection().fromPixels(point.x, point.y);

            Location loc = new Location("");
            loc.setLatitude(position.getLatitude());
            loc.setLongitude(position.getLongitude());

            loc = this.corrector.getRealLocation(loc);

            return loc;
        }
        else
        {
            return null;
        }
    }

    @Override
    public void addTrack(TrafficRoute trafficRoute)
    {
        // Does nothing before ready.
        if (this.ready)
        {
            final RouteHolder holder = new RouteHolder();
            holder.group = this.routeOverlay;
            holder.mapView = this.mapView;

            final Resources r = context.getResources();
            // The route's segment count is used as the stroke width in dp; for example, 6 on a
            // screen of density 3 gives 18 px.
            final float segmentWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, trafficRoute.getSegmentCount(), r.getDisplayMetrics());

            List<GeoPoint> linePoints = new ArrayList<>();

            // Only latitude and longitude are copied into a fresh Location before correction;
            // altitude, bearing and the other fields are not carried over.
            for (Location loc: trafficRoute.getLocations())
            {
                Location correctedLocation = new Location("");
                correctedLocation.setLatitude(loc.getLatitude());
                correctedLocation.setLongitude(loc.getLongitude());

                correctedLocation = this.corrector.correctLocation(correctedLocation);

                GeoPoint point = new GeoPoint(correctedLocation);
                linePoints.add(point);
            }

            Polyline outline = new Polyline();
            Polyline routeLine = new Polyline();

            // With traffic infos, a single TrafficPolyline does the coloring and is the holder's
            // only line. Otherwise two GeoPolylines form an edged line: a full-width outline in
            // the segmentEnd color and, added after it so it is drawn on top, an inner line at 67%
            // width in the segmentStart color, for example 18 px and about 12 px.
            if (trafficRoute.getTrafficInfos() != null && !trafficRoute.getTrafficInfos().isEmpty())
            {
                TrafficPolyline polyline = new TrafficPolyline();

                polyline.setPoints(linePoints);
                polyline.setTrafficInfos(trafficRoute.getTrafficInfos());
                polyline.setWidth(segmentWidth);

                routeLine = polyline;

                holder.routeLine = routeLine;
            }
            else
            {
                outline = new GeoPolyline();
                outline.setColor(trafficRoute.getSegmentEnd());
                outline.setWidth(segmentWidth);
                outline.setPoints(linePoints);

                routeLine = new GeoPolyline();
                routeLine.setColor(trafficRoute.getSegmentStart());
                routeLine.setWidth(segmentWidth * 0.67f);
                routeLine.setPoints(linePoints);

                holder.routeOutline = outline;
                holder.routeLine = routeLine;
            }

            try
            {
                if (this.routeOverlay.getItems() == null)
                {
                    this.routeOverlay = new FolderOverlay();
                }

                this.routeOverlay.add(outline);
                this.routeOverlay.add(routeLine);

                if (this.markerOverlay.getItems() == null)
                {
                    this.markerOverlay = new FolderOverlay();
                }

                // Volver a agregar el cursor para que quede encima.
                this.markerOverlay.remove(this.overlayHolder.overlay);
                this.markerOverlay.add(this.overlayHolder.overlay);

                this.mapView.invalidate();

                // The payload is set here and again in putItem; putItem first removes any item
                // already stored under the same label, so a route with a label that is already in
                // use replaces the old route.
                trafficRoute.setPayload(holder);

                this.putItem(trafficRoute, holder);
            }
            catch (Exception exc)
            {
                // After a failure the route gets no entry in items; the only sign is a short
                // toast.
                Toast.makeText(context, "An error occurred while drawing the route", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void removeTrack(TrafficRoute trafficRoute)
    {
        removeItem(trafficRoute);
    }

    @Override
    public void addMarker(MapMarker marker)
    {
        // Does nothing before ready.
        if (this.ready)
        {
            Marker mkOverlay = new Marker(this.mapView);

            // Setear la ubicación del marcador corregida.
            Location corrected = this.corrector.correctLocation(marker.getLocation());
            mkOverlay.setPosition(new GeoPoint(corrected));

            // Intentar setear el icono.
            if (marker.getIconResId() != 0)
            {
                mkOverlay.setIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        this.context.getResources().getDrawable(marker.getIconResId(), null) :
                            this.context.getResources().getDrawable(marker.getIconResId()));
            }

            mkOverlay.setRotation(marker.getBearing());
            mkOverlay.setAlpha(marker.getAlpha());
            mkOverlay.setTitle(marker.getLabel());

            // Passing null turns off the info window, so tapping the marker opens no bubble.
            mkOverlay.setInfoWindow((org.osmdroid.views.overlay.infowindow.MarkerInfoWindow) null);

            // Center anchoring puts the middle of the icon on the position; otherwise the bottom
            // center of the icon sits on it, as with a pin.
            if (marker.isCenterAnchored())
            {
                mkOverlay.setAnchor(0.5f, 0.5f);
            }
            else
            {
                mkOverlay.setAnchor(0.5f, 1.0f);
            }

            // Clickable markers get their label as id, and onMarkerClick looks that id up in
            // items, which putItem keys by the same label.
            if (marker.isClickable())
            {
                mkOverlay.setId(marker.getLabel());
                mkOverlay.setOnMarkerClickListener(this);
            }

            final MarkerHolder holder = new MarkerHolder();
            holder.mapView = this.mapView;
            // Point markers go in the middle folder, above routes and below cursors.
            holder.group = this.pointOverlay;
            holder.overlay = mkOverlay;

            marker.setPayload(holder);

            try
            {
                if (this.pointOverlay.getItems() == null)
                {
                    this.pointOverlay = new FolderOverlay();
                }

                this.pointOverlay.add(mkOverlay);

                this.markerOverlay.remove(this.overlayHolder.overlay);
                this.markerOverlay.add(this.overlayHolder.overlay);

                this.mapView.invalidate();

                this.putItem(marker, holder);
            }
            catch (Exception exc)
            {
                Toast.makeText(this.context, "An error occurred while drawing the route", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void addMarkers(List<MapMarker> markers)
    {
        // Each marker goes through addMarker, so before ready every one is skipped; a null list
        // throws NullPointerException.
        for (MapMarker marker : markers)
        {
            this.addMarker(marker);
        }
    }

    @Override
    public void removeMarker(MapMarker marker)
    {
        this.removeItem(marker);
    }

    @Override
    public void removeMarkers(List<MapMarker> markers)
    {
        for (MapMarker marker : markers)
        {
            this.removeMarker(marker);
        }
    }

    @Override
    public void addCursor(MapCursor cursor)
    {
        // Needs both ready and a non-null cursor; otherwise nothing happens.
        if (this.ready && cursor != null)
        {
            Marker marker = new Marker(this.mapView);

            Location location = this.corrector.correctLocation(cursor.getLocation());
            marker.setPosition(new GeoPoint(location));

            marker.setIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? this.context.getResources().getDrawable(cursor.getIconResId(), null) :
                    this.context.getResources().getDrawable(cursor.getIconResId()));

            marker.setDraggable(false);
            marker.setAnchor(0.5f, 0.5f);
            marker.setFlat(true);
            marker.setInfoWindow((org.osmdroid.views.overlay.infowindow.MarkerInfoWindow) null);

            // The rotation is taken from the location's bearing only when that bearing is not NaN.
            if (!Float.isNaN(cursor.getLocation().getBearing()))
            {
                marker.setRotation(cursor.getLocation().getBearing());
            }

            // Each cursor gets its own holder, so an older cursor's payload keeps its own marker;
            // overlayHolder always refers to the cursor added most recently.
            this.overlayHolder = new MarkerHolder();
            this.overlayHolder.group = this.markerOverlay;
            this.overlayHolder.overlay = marker;

            cursor.setPayload(this.overlayHolder);

            try
            {
                if (this.markerOverlay.getItems() == null)
                {
                    this.markerOverlay = new FolderOverlay();
                }

                // The cursor folder was the last layer added in configureMap, so cursors are drawn
                // above routes and point markers.
                this.markerOverlay.add(marker);
                this.mapView.invalidate();

                this.putItem(cursor, this.overlayHolder);
            }
            catch (Exception exc)
            {
                Toast.makeText(this.context, "An error occurred while drawing the route", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The cursor must have been added with addCursor and not removed since, because its payload is
     * cast to MarkerHolder and a null payload throws. There is no ready check; the existing marker
     * is moved in place, using the same correction and NaN-bearing rule as addCursor.
     */
    @Override
    public void updateCursor(MapCursor cursor)
    {
        Marker marker = ((MarkerHolder) cursor.getPayload()).overlay;

        if (marker != null)
        {
            Location location = this.corrector.correctLocation(cursor.getLocation());
            marker.setPosition(new GeoPoint(location));

            if (!Float.isNaN(cursor.getLocation().getBearing()))
            {
                marker.setRotation(cursor.getLocation().getBearing());
            }

            this.mapView.invalidate();
        }
    }

    @Override
    public void removeCursor(MapCursor cursor)
    {
        this.removeItem(cursor);
    }

    /**
     * Projects the coordinates as given straight to screen pixels, with no ready check; passing
     * null as the reuse argument makes osmdroid allocate a new Point.
     */
    @Override
    public Point toPoint(Location location)
    {
        org.osmdroid.api.IGeoPoint position = new GeoPoint(location.getLatitude(), location.getLongitude());

        org.osmdroid.views.Projection projection = this.mapView.getProjection();

        return projection.toPixels(position, null);
    }

    /**
     * No setup happens here; the constructor and the first layout do all of it.
     */
    @Override
    public void initMap()
    {

    }

    @Override
    public String getMapType()
    {
        return null;
    }

    @Override
    public void setMapType(String mapType)
    {

    }

    /**
     * Takes every item's overlays off the map, clears both maps and empties the cursor holder,
     * then saves the current center and zoom level in the static fields.
     */
    @Override
    public void destroyMap()
    {
        for (MapItemBase item : this.items.values())
        {
            Object payload = item.getPayload();

            // Each payload's removeFromMap takes its own overlays out of their folder, and the
            // payload is then cleared so the item no longer refers to this map.
            if (payload != null && payload instanceof OverlayHolder)
            {
                ((OverlayHolder) payload).removeFromMap();
            }

            item.setPayload(null);
        }

        this.items.clear();
        this.itemOverlays.clear();

        // Once emptied, the cursor holder does nothing if removeFromMap is called on it later.
        this.overlayHolder.mapView = null;
        this.overlayHolder.group = null;
        this.overlayHolder.overlay = null;

        org.osmdroid.views.Projection projection = this.mapView.getProjection();

        Location lastPos = new Location("");
        lastPos.setLatitude(projection.getBoundingBox().getCenter().getLatitude());
        lastPos.setLongitude(projection.getBoundingBox().getCenter().getLongitude());

        lastLocation = lastPos;
        lastZoom = projection.getZoomLevel();
    }

    @Override
    public void pauseMap()
    {

    }

    /**
     * Starts the one-second rotation report again, replacing any pending tick.
     */
    @Override
    public void resumeMap()
    {
        this.refreshLoop();
    }

    /**
     * Cancels the pending refresh tick, which stops the loop until refreshLoop runs again.
     */
    @Override
    public void startMap()
    {
        this.refreshHandler.removeCallbacks(this.refreshRunnable);
    }

    @Override
    public void stopMap()
    {

    }

    /**
     * Always false, including during animateTo.
     */
    @Override
    public boolean isAnimating() { return false; }


    /**
     * Turns the position's distance span, or its degree span when the distance span is empty, into
     * a box around the center and returns the whole zoom level that fits that box into the view.
     * The result is also stored in currentZoom.
     */
    private int computeZoom(MapCameraPosition position)
    {
        int zoom;

        if (!MapUtils.isEmptyDistanceSpan(position.distanceSpan))
        {
            // Twice the north-south distance is used as the box size, raised to 300 m if it is
            // smaller.
            double distance = 2.0 * position.distanceSpan.northSouthDistance;

            if (distance < minRadiusMeters)
            {
                distance = minRadiusMeters;
            }

            // Length in meters of the latitude circle through the position, using a radius of
            // 6371302 m: about 40,032,000 m at the equator and half that at 60°.
            final double metersPerDegreeLatitude =
                    Math.cos(Math.abs(position.location.getLatitude()) * Math.PI / 180.0) * 6371302.0 * (2.0 * Math.PI);

            // The box's degree size is its share of that circle, shrunk to 90%; for example, 1000
            // m at the equator gives 1000 / 40,032,000 × 360 × 0.9 ≈ 0.0081°, used for both
            // latitude and longitude.
            final double degrees = distance / metersPerDegreeLatitude * 360.0 * 0.9;

            final double
                    north = position.location.getLatitude() + degrees / 2,
                    east = position.location.getLongitude() + degrees / 2,
                    south = position.location.getLatitude() - degrees / 2,
                    west = position.location.getLongitude() - degrees / 2;

            final org.osmdroid.api.IGeoPoint
                    ne = new GeoPoint(north, east),
                    sw = new GeoPoint(south, west);

            zoom = this.computeZoomForBounds(ne, sw, this.mapView.getWidth(), this.mapView.getHeight());
        }
        else
        {
            // Without a distance span, the box is 90% of the degree spans around the center.
            final double
                    north = position.location.getLatitude() + (position.degreesSpan.latitudeSpan / 2.0) * 0.9,
                    south = position.location.getLatitude() - (position.degreesSpan.latitudeSpan / 2.0) * 0.9,
                    east = position.location.getLongitude() + (position.degreesSpan.longitudeSpan / 2.0) * 0.9,
                    west = position.location.getLongitude() - (position.degreesSpan.longitudeSpan / 2.0) * 0.9;

            final org.osmdroid.api.IGeoPoint
                    ne = new GeoPoint(north, east),
                    sw = new GeoPoint(south, west);

            zoom = this.computeZoomForBounds(ne, sw, this.mapView.getWidth(), this.mapView.getHeight());
        }

        this.currentZoom = zoom;

        return zoom;
    }

    /**
     * MAPNIK tiles; the method is protected, so a subclass can return a different source.
     */
    protected org.osmdroid.tileprovider.tilesource.ITileSource getTileSource()
    {
        return org.osmdroid.tileprovider.tilesource.TileSourceFactory.MAPNIK;
    }

    private void configureMap()
    {
        if (this.mapView != null)
        {
            this.mapView.setBuiltInZoomControls(false);
            this.mapView.setMultiTouchControls(true);
            this.mapView.setTileSource(this.getTileSource());
            this.mapView.setTilesScaledToDpi(true);
            // Zoom level 2 is the lowest allowed, and the world is not repeated above and below
            // itself.
            this.mapView.setMinZoomLevel(2.0);
            this.mapView.setVerticalMapRepetitionEnabled(false);

            // These are the values the MapView reports after the settings above.
            this.minZoom = this.mapView.getMinZoomLevel();
            this.maxZoom = this.mapView.getMaxZoomLevel();

            // Capturar toques.

            MapEventsReceiver gestureHandler = new MapEventsReceiver()
            {
                // A long press is turned into a screen point and reported as onMapTapped, and it
                // counts as handled even when there is no listener.
                @Override
                public boolean longPressHelper(GeoPoint point)
                {
                    if (RouteMapView.this.listener != null)
                    {
                        org.osmdroid.views.Projection projection = RouteMapView.this.mapView.getProjection();
                        Point mapPosition = projection.toPixels(point, null);

                        RouteMapView.this.listener.onMapTapped(mapPosition);
                    }

                    return true;
                }

                @Override
                public boolean singleTapConfirmedHelper(GeoPoint point)
                {
                    // Single taps are not handled here, so other overlays still receive them.
                    return false;
                }
            };

            // The events overlay and the rotation overlay come first in the list; the three
            // folders added below come after them in the order routes, points, cursors, and that
            // order sets which layer is drawn over which.
            MapEventsOverlay touchOverlay = new MapEventsOverlay(gestureHandler);

            this.mapView.getOverlays().add(touchOverlay);

            org.osmdroid.views.overlay.gestures.RotationGestureOverlay rotationOverlay = new org.osmdroid.views.overlay.gestures.RotationGestureOverlay(this.mapView);

            this.mapView.getOverlays().add(rotationOverlay);

            // Crear capa para trazar las rutas.
            this.routeOverlay = new FolderOverlay();
            this.pointOverlay = new FolderOverlay();
            this.markerOverlay = new FolderOverlay();

            this.mapView.getOverlays().add(this.routeOverlay);
            this.mapView.getOverlays().add(this.pointOverlay);
            this.mapView.getOverlays().add(this.markerOverlay);

        }
    }

    /**
     * Sets up the small bottom-left label returned by getContainerView, with web addresses turned
     * into clickable links.
     */
    private void configureInfoView()
    {
        if (this.infoView != null)
        {
            this.infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            this.infoView.setClickable(true);

            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.LEFT);
            this.infoView.setLayoutParams(params);

            this.infoView.setAutoLinkMask(Linkify.WEB_URLS);
            this.infoView.setLinksClickable(true);
            this.infoView.setBackgroundColor(
                    ColorUtil.getColor(context, R.color.colorWhite));
            this.infoView.setTextColor(
                    ColorUtil.getColor(context, R.color.colorBlack));
            this.infoView.setLinkTextColor(
                    ColorUtil.getColor(context, R.color.colorBlueLink));

            // The padding is 4 dp by 2 dp, rounded to pixels; at density 2.75 that gives 4 × 2.75
            // + 0.5 = 11.5 → 11 px and 2 × 2.75 + 0.5 = 6 px.
            float scale = this.context.getResources().getDisplayMetrics().density;
            final int hPadding = (int) (4.0f * scale + 0.5f);
            final int vPadding = (int) (2.0f * scale + 0.5f);
            this.infoView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    /**
     * Labels are unique keys: an item already stored under the same label is taken off the map
     * through removeItem before the new one is recorded in both maps.
     */
    private void putItem(MapItemBase item, OverlayHolder holder)
    {
        final MapItemBase oldItem = this.items.get(item.getLabel());

        if (oldItem != null)
        {
            this.removeItem(oldItem);
        }

        this.items.put(item.getLabel(), item);
        this.itemOverlays.put(item.getLabel(), holder);
        item.setPayload(holder);
    }

    /**
     * Ignores a null item; otherwise the payload must be an OverlayHolder, and a null payload, for
     * an item never added or already removed, throws NullPointerException. Entries are removed by
     * label.
     */
    private void removeItem(MapItemBase item)
    {
        if (item != null)
        {
            OverlayHolder holder = (OverlayHolder) item.getPayload();
            holder.removeFromMap();

            item.setPayload(null);

            this.itemOverlays.remove(item.getLabel());
            this.items.remove(item.getLabel());
        }
    }

    /**
     * Returns the highest whole zoom level at which the box still fits in width by height pixels.
     */
    private int computeZoomForBounds(org.osmdroid.api.IGeoPoint northEast, org.osmdroid.api.IGeoPoint southWest,
                                     int width, int height)
    {
        // Share of the world's Mercator height taken up by the box, since mercatorY values run
        // from -π/2 to π/2.
        final double latFraction =
                (mercatorY(northEast.getLatitude()) - mercatorY(southWest.getLatitude()))
                        / Math.PI;

        // A negative difference means the box crosses the 180° meridian, and adding 360 gives its
        // eastward width; for example, west 170 and east -170 give 20°.
        double lngDiff = northEast.getLongitude() - southWest.getLongitude();
        if (lngDiff < 0)
        {
            lngDiff += 360.0;
        }

        final double lngFraction = (lngDiff) / 360.0;

        // For example, with a 1080 px wide view, a 256 px tile size and a 0.0081° width, the
        // longitude share is about 2.25e-5, which gives log2(1080 / 256 / 2.25e-5) ≈ 17.5.
        final double latZoom = zoomFromScale(height, TileSystem.getTileSize(), latFraction);
        final double lngZoom = zoomFromScale(width, TileSystem.getTileSize(), lngFraction);

        // The smaller level is taken so both directions fit, then it is capped at maxZoom and cut
        // to an int, so 17.5 becomes 17; a zero span gives infinity, which ends up as maxZoom.
        double res = Math.min(latZoom, lngZoom);
        return (int) Math.min(res, maxZoom);
    }

    /**
     * ln((1 + sin φ) / (1 − sin φ)) / 2 is the Mercator y in radians; it is clamped to ±π and
     * halved, so the equator gives 0.
     */
    private static double mercatorY(double latitude)
    {
        double rlat = latitude * Math.PI / 180.0;

        double x = Math.sin(rlat);
        double f = (1.0 + x) / (1.0 - x);

        return Math.max(Math.min(Math.log(f) / 2.0, Math.PI), -Math.PI) / 2.0;
    }

    private static double zoomFromScale(final double size, final double baseSize, final double fraction)
    {
        // The world is baseSize × 2^z pixels across at zoom z, so fraction × baseSize × 2^z = size
        // gives z = log2(size / baseSize / fraction); the constant is ln 2, which turns the
        // natural log into log2.
        final double e = size / baseSize / fraction;
        return Math.log(e) / 0.6931471805599453;
    }


    // MARK: Implementaciones de interfaces

    @Override
    public void onGlobalLayout()
    {
        // Runs only once: the listener removes itself, using the older method name before API 16.
        // Only then is the map listener attached, ready set and onMapLoaded sent, so scroll events
        // from before the first layout are not reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            this.mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
            this.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        this.mapView.addMapListener(this);

        this.ready = true;

        if (this.listener != null)
        {
            this.listener.onMapLoaded();
        }
    }

    @Override
    public boolean onScroll(ScrollEvent scrollEvent)
    {
        long currentTime = System.currentTimeMillis();

        // Any event within 500 ms of the previous event is dropped but still moves lastUpdate, so
        // steady scrolling stays silent until a gap opens: events at 0, 300 and 600 ms give a
        // report only at 0, because 300 + 500 is later than 600.
        if (this.lastUpdate + throttleMillis > currentTime)
        {
            this.lastUpdate = currentTime;
            return true;
        }

        if (this.listener != null)
        {
            this.listener.onCameraChanged(this, this.getCameraPosition());
        }

        this.lastUpdate = currentTime;

        return true;
    }

    /**
     * Zoom events are accepted without telling the listener.
     */
    @Override
    public boolean onZoom(ZoomEvent g) {
        return true;
    }

    /**
     * The marker's id is the label set in addMarker; only items that are MapMarker instances are
     * reported to the listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView)
    {
        String key = marker.getId();
        MapItemBase item = this.items.get(key);

        if (item instanceof MapMarker && this.listener != null)
        {
            this.listener.onOverlaySelected(this, item);
        }

        return false;
    }
}
