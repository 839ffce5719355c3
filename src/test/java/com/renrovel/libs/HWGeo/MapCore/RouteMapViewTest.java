/*
 * Tests the route map on a Robolectric activity. Each test builds a laid-out map with shownMap,
 * adds tracks, markers or cursors under labels, then reads the osmdroid overlay list by position:
 * folder 2 for tracks, 3 for markers and 4 for the cursor. Items the map keeps by label are looked
 * up again through getOverlays(), and compared with what osmdroid holds. shownMap must come first,
 * since it attaches the map view and drains the main looper before anything is added.
 */
package com.renrovel.libs.HWGeo.MapCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;

import com.renrovel.libs.HWGeo.osm.MarkerHolder;
import com.renrovel.libs.HWGeo.osm.RouteMapView;
import com.renrovel.standin.ShadowMapZoomButtons;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class RouteMapViewTest {
    // A route without traffic is drawn as an outline in the end colour under a 67% line in the start
    // colour; a route under a taken label replaces the old one, and removing it clears the layer.
    @Test
    public void trackIsOutlinedLineAndLabelHoldsOne() {
        RouteMapView map = shownMap(null);
        // Both calls use the label "track".
        map.addTrack(route());
        map.addTrack(route());
        // The track folder ends with one outline and one line, not four items, which shows the
        // second add replaced the first.
        List<Overlay> items = ((FolderOverlay) map.getMapView().getOverlays().get(2)).getItems();
        assertEquals(2, items.size());
        Polyline outline = (Polyline) items.get(0), line = (Polyline) items.get(1);
        // route() sets red as the start colour and white as the end colour, so the outline takes
        // white and the line on top takes red.
        assertEquals(Color.WHITE, outline.getColor());
        assertEquals(Color.RED, line.getColor());
        assertEquals(outline.getWidth() * 0.67f, line.getWidth(), 0.01f);
        // route() holds two locations, so the line has two points.
        assertEquals(2, line.getPoints().size());

        // The route is found again by its label, and the cast expects the label lookup to return
        // the TrafficRoute itself.
        map.removeTrack((TrafficRoute) map.getOverlays().get("track"));
        // items is the list taken before removal, so its emptiness shows the folder was cleared in
        // place.
        assertTrue(items.isEmpty());
    }

    // Only a clickable marker reports a tap, found again by the label it was put with.
    @Test
    public void tapOnClickableMarkerReportsIt() {
        List<MapItemBase> selected = new ArrayList<>();
        // Records the second argument of every onOverlaySelected call and answers every call on
        // the listener with null.
        RouteMapView map = shownMap((MapEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MapEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onOverlaySelected")) selected.add((MapItemBase) args[1]);
                    return null;
                }));
        // Both markers sit on the same point, and only "address" is clickable.
        for (String label : new String[]{"plain", "address"}) {
            MapMarker marker = new MapMarker();
            marker.label = label;
            marker.setClickable(label.equals("address"));
            marker.setLocation(route().getLocations().get(0));
            map.addMarker(marker);
        }
        // Clicks every marker in the marker folder, so the plain one gets a tap too.
        for (Overlay overlay : ((FolderOverlay) map.getMapView().getOverlays().get(3)).getItems()) {
            map.onMarkerClick((Marker) overlay, map.getMapView());
        }
        // Exactly one entry, the item kept under "address", shows the plain marker's tap was not
        // reported.
        assertEquals(Arrays.asList(map.getOverlays().get("address")), selected);
    }

    // A marker added after the cursor leaves the cursor in its own layer, so removing the cursor
    // takes it off the map.
    @Test
    public void removedCursorLeavesNoCopyAfterMarker() {
        RouteMapView map = shownMap(null);
        MapCursor cursor = cursor();
        map.addCursor(cursor);
        MapMarker marker = new MapMarker();
        marker.label = "plain";
        marker.setLocation(route().getLocations().get(0));
        // The marker is added after the cursor, the order the test is about.
        map.addMarker(marker);
        map.removeCursor(cursor);
        // The marker folder holds only the plain marker.
        assertEquals(1, ((FolderOverlay) map.getMapView().getOverlays().get(3)).getItems().size());
        // The cursor folder is empty after removal.
        assertTrue(((FolderOverlay) map.getMapView().getOverlays().get(4)).getItems().isEmpty());
    }

    // A cursor added again under the same label replaces the old cursor's marker with its own.
    @Test
    public void cursorUnderSameLabelReplacesOld() {
        RouteMapView map = shownMap(null);
        map.addCursor(cursor());
        MapCursor second = cursor();
        map.addCursor(second);
        // The second cursor's payload is a MarkerHolder, and its overlay is the only item left in
        // the cursor folder, so the first cursor's marker is gone.
        assertEquals(Arrays.asList(((MarkerHolder) second.getPayload()).overlay),
                ((FolderOverlay) map.getMapView().getOverlays().get(4)).getItems());
    }

    private RouteMapView shownMap(MapEventListener listener) {
        // setup() takes the activity through its start-up calls before the map view is given to
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Answers every call with its first argument, so each location the map passes for
        // correction comes back unchanged.
        HWGeoLocationCorrector identity = (HWGeoLocationCorrector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HWGeoLocationCorrector.class}, (proxy, method, args) -> args[0]);
        RouteMapView map = new RouteMapView(activity, listener, identity);
        activity.setContentView(map.getMapView());
        // Running the main looper lets the attached map lay out before a test adds items.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private static MapCursor cursor() {
        MapCursor cursor = new MapCursor();
        // Both cursors from this helper share MapCursorKey as their label, which lets a second one
        // replace the first.
        cursor.label = MapCursor.MapCursorKey;
        cursor.setIconResId(android.R.drawable.ic_menu_compass);
        cursor.setLocation(route().getLocations().get(0));
        return cursor;
    }

    /**
     * A two-point route under "track", running from red to white, with a segment count of 6.
     */
    private static TrafficRoute route() {
        TrafficRoute route = new TrafficRoute();
        route.label = "track";
        route.setSegmentStart(Color.RED);
        route.setSegmentEnd(Color.WHITE);
        route.setSegmentCount(6);
        Location a = new Location(""), b = new Location("");
        a.setLatitude(55.75); a.setLongitude(37.61);
        b.setLatitude(55.76); b.setLongitude(37.63);
        route.setLocations(Arrays.asList(a, b));
        return route;
    }
}
