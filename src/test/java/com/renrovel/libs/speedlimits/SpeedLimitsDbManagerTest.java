/*
 * Builds SpatiaLite files at the manager's own path with the tables its queries read (roads,
 * places, country limits and speed cameras), then checks what the background query hands back.
 * Results come from another thread, so the tests poll up to 200 rounds of a 50 ms sleep and a
 * main-looper idle, about 10 seconds in all. Shapes are written in longitude–latitude order as
 * SRID 4326 and transformed into the projected SRID each table stores.
 */
package com.renrovel.libs.speedlimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.renrovel.libs.speedlimits.GeoObjects.AreaSpeedLimits;
import com.renrovel.libs.speedlimits.GeoObjects.RoadRecord;
import com.renrovel.libs.speedlimits.GeoObjects.RoadSegment;
import com.renrovel.libs.speedlimits.GeoObjects.SpeedCamera;
import com.renrovel.offline.controllers.App.SpeedLimitsCalculator;

import java.io.File;
import java.util.List;

import jsqlite.Database;
import jsqlite.Stmt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speed limits for a position, queried from a SpatiaLite database the way the app ships it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedLimitsDbManagerTest {

    /**
     * For example, geom("POINT(13.5 52.6)", 3785) gives ST_Transform(ST_GeomFromText('POINT(13.5
     * 52.6)', 4326), 3785). The WKT is pasted into the SQL text as is, so it must contain no
     * quote.
     */
    private static String geom(String wkt, int srid) {
        return "ST_Transform(ST_GeomFromText('" + wkt + "', 4326), " + srid + ")";
    }

    @Test
    public void queryLocationFindsTheRoadPlaceCountryAndCamerasNearAPoint() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpeedLimitsDbManager manager = new SpeedLimitsDbManager(context, "speed.sqlite", "RoadGlass");
        // The directory of the database path may not exist yet in a fresh test app.
        new File(manager.getDbPath()).getParentFile().mkdirs();
        Database db = new Database();
        db.open(manager.getDbPath(), 6);
        // Sets up the spatial metadata, including the reference systems that ST_Transform needs.
        db.exec("SELECT InitSpatialMetadata(1)", null);
        // Main Street runs through the query point at latitude 52.52. Far Road lies 0.01° north,
        // about 1.1 km away. maxspeed is text in m/s, and 13.89 × 3.6 ≈ 50 km/h. Village is a
        // point about 11 km off, and City is a polygon around the query point. The DE row is near
        // the point and the FR row is far off. The camera sits 0.002° east, about 135 m, and is
        // stored in SRID 3857 unlike the other tables.
        db.exec("CREATE TABLE roads_polygon(PK_UID INTEGER PRIMARY KEY, osm_id INTEGER, maxspeed TEXT, name TEXT, GEOMETRY BLOB);"
            + "INSERT INTO roads_polygon VALUES(1, 11, '13.89', 'Main Street', " + geom("LINESTRING(13.399 52.52, 13.401 52.52)", 3785) + ");"
            + "INSERT INTO roads_polygon VALUES(2, 12, '27.78', 'Far Road', " + geom("LINESTRING(13.399 52.53, 13.401 52.53)", 3785) + ");"
            + "CREATE TABLE places_polygon(place TEXT, osm_id INTEGER, GEOMETRY BLOB);"
            + "INSERT INTO places_polygon VALUES('Village', 21, " + geom("POINT(13.5 52.6)", 3785) + ");"
            + "INSERT INTO places_polygon VALUES('City', 22, " + geom("POLYGON((13.3 52.4, 13.5 52.4, 13.5 52.6, 13.3 52.6, 13.3 52.4))", 3785) + ");"
            + "CREATE TABLE country_info(country TEXT, city REAL, outcity REAL, trunk REAL, motorway REAL, GEOMETRY BLOB);"
            + "INSERT INTO country_info VALUES('FR', 50, 80, 110, 130, ST_GeomFromText('POINT(2.35 48.85)', 4326));"
            + "INSERT INTO country_info VALUES('DE', 50, 100, 120, 130, ST_GeomFromText('POINT(13.4 52.5)', 4326));"
            + "CREATE TABLE speed_cams(id INTEGER, direction INTEGER, angle INTEGER, distance INTEGER, dir_type INTEGER, type INTEGER, point BLOB);"
            + "INSERT INTO speed_cams VALUES(7, 90, 0, 50, 2, 1, " + geom("POINT(13.402 52.52)", 3857) + ");", null);
        // The file is closed so the manager opens it on its own.
        db.close();

        manager.openDatabase();
        Location from = new Location("test");
        from.setLatitude(52.52);
        from.setLongitude(13.4);
        final Object[] result = new Object[4];
        // Takes the roads, place, country limits and cameras from the callback's arguments.
        manager.queryLocation(100, from, from, (radius, roads, place, speedLimits, speedCams, location, duration) -> {
            result[0] = roads;
            result[1] = place;
            result[2] = speedLimits;
            result[3] = speedCams;
        });
        // The loop ends as soon as roads arrives, or after 200 rounds.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<RoadSegment> roads = (List<RoadSegment>) result[0];
        assertNotNull("no result from the database thread", roads);
        // Far Road is left out, so only the road through the point is returned.
        assertEquals(1, roads.size());
        // The name comes back lower-cased.
        assertEquals("main street", roads.get(0).getStreetName());
        assertEquals(50f, roads.get(0).getSpeedKmh(), 0f);
        RoadRecord place = (RoadRecord) result[1];
        // The polygon that contains the point is chosen over the village point.
        assertEquals("city", place.getName());
        assertTrue(place.getValue() < 20);
        AreaSpeedLimits limits = (AreaSpeedLimits) result[2];
        // These are the DE row's limits, the row near the point, and not FR's.
        assertEquals(50f, limits.getCitySpeed(), 0f);
        assertEquals(100f, limits.getOutCitySpeed(), 0f);
        assertEquals(130f, limits.getMotorwaySpeed(), 0f);
        List<SpeedCamera> cams = (List<SpeedCamera>) result[3];
        assertEquals(1, cams.size());
        // The longitude read back matches the inserted one to 1e-6, so the camera's projection is
        // undone.
        assertEquals(13.402, cams.get(0).getLocation().getLongitude(), 1e-6);
        manager.closeDatabase();
    }

    @Test
    public void anUnnamedRoadLoadsWithAnEmptyName() throws Exception {
        Database db = new Database();
        db.open(":memory:", 6);
        // A hand-written seven-column row in the layout fromStatement reads, with the name column
        // NULL.
        Stmt row = db.prepare("SELECT 1, 11, '13.89', NULL, 0, 1, 'LINESTRING(13.399 52.52, 13.401 52.52)'");
        assertTrue(row.step());
        RoadSegment road = RoadSegment.fromStatement(row);
        // A NULL name loads as an empty string, and the speed still converts 13.89 m/s to 50 km/h.
        assertEquals("", road.getStreetName());
        assertEquals(50f, road.getSpeedKmh(), 0f);
        db.close();
    }

    @Test
    public void aPlaceWithoutCountryLimitsLeavesTheLimitUnknown() throws Exception {
        SpeedLimitsDbManager manager = new SpeedLimitsDbManager(RuntimeEnvironment.getApplication(), "places.sqlite", "RoadGlass");
        new File(manager.getDbPath()).getParentFile().mkdirs();
        Database db = new Database();
        db.open(manager.getDbPath(), 6);
        db.exec("SELECT InitSpatialMetadata(1)", null);
        // Only a City point at the query location exists, and country_info is empty.
        db.exec("CREATE TABLE roads_polygon(PK_UID INTEGER PRIMARY KEY, osm_id INTEGER, maxspeed TEXT, name TEXT, GEOMETRY BLOB);"
            + "CREATE TABLE places_polygon(place TEXT, osm_id INTEGER, GEOMETRY BLOB);"
            + "INSERT INTO places_polygon VALUES('City', 22, " + geom("POINT(13.4 52.52)", 3785) + ");"
            + "CREATE TABLE country_info(country TEXT, city REAL, outcity REAL, trunk REAL, motorway REAL, GEOMETRY BLOB);"
            + "CREATE TABLE speed_cams(id INTEGER, direction INTEGER, angle INTEGER, distance INTEGER, dir_type INTEGER, type INTEGER, point BLOB);", null);
        db.close();
        manager.openDatabase();

        SpeedLimitsCalculator calculator = SpeedLimitsCalculator.create(manager);
        // init() is called before calculate().
        calculator.init();
        Location at = new Location("test");
        at.setLatitude(52.52);
        at.setLongitude(13.4);
        final Object[] result = new Object[1];
        calculator.calculate(at, done -> result[0] = done);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("no result from the database thread", result[0]);
        // With no country limits, the limit stays at -1.
        assertEquals(-1f, calculator.getSpeedLimit(), 0f);
        manager.closeDatabase();
    }
}
