/*
 * Turns one spatial query row into a road segment with a speed limit, a street name and a
 * polyline, and measures how far a location lies from that polyline. The factory reads the
 * columns, parses the WKT line string into Location points, then derives one bearing per pair of
 * consecutive points, so parseGeometry must run before computeBearings. distanceToPath walks the
 * same point pairs and keeps the smallest distance.
 */
package com.renrovel.libs.speedlimits.GeoObjects;

import android.location.Location;

import com.renrovel.libs.speedlimits.GeoUtils;

import java.util.ArrayList;
import java.util.List;

import jsqlite.Stmt;

public class RoadSegment
{
    private long id;
    private String speedText;
    private float speedKmh;
    private float speedMph;
    private Object metadata;
    private float priority;
    private List points;
    private List<Double> bearings;
    private String streetName;
    private String geometryWkt;


    public long getId() {
        return id;
    }

    public String getSpeedText() {
        return speedText;
    }

    public float getSpeedKmh() { return speedKmh; }

    public float getSpeedMph() {
        return speedMph;
    }

    public Object getMetadata() {
        return metadata;
    }

    public float getPriority() {
        return priority;
    }

    public List getPoints() {
        return points;
    }

    public List<Double> getBearings() {
        return bearings;
    }

    public String getStreetName() {
        return streetName;
    }

    private RoadSegment() {}

    public static RoadSegment fromStatement(Stmt statement) {
        RoadSegment rs = new RoadSegment();
        try
        {
            // Expected row layout: id in column 1, speed text in 2, street in 3, priority in 5 and
            // WKT geometry in 6.
            rs.id = statement.column_int(1);
            String speed = statement.column_string(2).toLowerCase();
            String street = statement.column_string(3);
            rs.streetName = street != null ? street.toLowerCase() : "";
            rs.priority = (float)statement.column_double(5);
            rs.geometryWkt = statement.column_string(6);
            rs.points = rs.parseGeometry();
            rs.computeBearings();

            rs.speedText = speed;
            // The speed text is read as meters per second; "16.67" gives round(60.01) = 60 km/h
            // and round(37.27) = 37 mph, whole numbers stored in float fields.
            float speedFloat = Float.valueOf(rs.speedText);
            rs.speedKmh = Math.round(speedFloat * 3.6f); // m/s to km/h
            rs.speedMph = Math.round(speedFloat * 2.236f); // m/s to mph
        }
        catch (jsqlite.Exception e)
        {
            // A read failure leaves later fields unset, yet the segment is still returned.
            e.printStackTrace();
        }

        return rs;
    }

    private void computeBearings() {
        bearings = new ArrayList<>();
        for (int i = 0; i < points.size() - 1; i++) {
            double segmentStartLat = ((Location)points.get(i)).getLatitude();
            double segmentStartLon = ((Location)points.get(i)).getLongitude();

            double segmentEndLat = ((Location)points.get(i + 1)).getLatitude();
            double segmentEndLon = ((Location)points.get(i + 1)).getLongitude();

            // Zero deltas are replaced by 1e-6 degrees; for dLat 0 and dLon 0.001 the bearing
            // comes out near 89.94 degrees.
            double deltaLat = segmentEndLat - segmentStartLat;
            if (deltaLat == 0.0D) {
                deltaLat = 1.E-006D;
            }
            double deltaLon = segmentEndLon - segmentStartLon;
            if (deltaLon == 0.0D) {
                deltaLon = 1.E-006D;
            }
            double bearing = -1.0D;
            if ((deltaLat != 0.0D) || (deltaLon != 0.0D)) {
                // The pi/180 factor on both arguments cancels inside atan2, so this is atan2(dLon,
                // dLat) in degrees on a flat lat/lon grid, with 0 north and 90 east; dLat 0.001
                // and dLon -0.001 give -45, shifted to 315.
                bearing = (Math.atan2(3.141592653589793D * deltaLon / 180.0D, 3.141592653589793D * deltaLat / 180.0D) * 180.0D / 3.141592653589793D);
                if (bearing < 0.0D) {
                    bearing += 360.0D;
                }
            }
            bearings.add(bearing);
        }
    }

    private List parseGeometry() {
        // Expects text like "LINESTRING(30.1 59.9, 30.2 60.0)" with longitude first and
        // comma-space between points; a chunk that does not split into exactly two numbers is
        // skipped.
        String stripLineString = geometryWkt.replace("LINESTRING(", "").replace(")", "");
        String[] points = stripLineString.split(", ");
        List result = new ArrayList();
        for (int i = 0; i < points.length; i++)
        {
            String point = points[i];

            String[] tokens = point.split(" ");
            if ((tokens != null) && (tokens.length == 2))
            {
                double lon = Double.valueOf(tokens[0]).doubleValue();
                double lat = Double.valueOf(tokens[1]).doubleValue();

                Location trackPoint = new Location("");
                trackPoint.setLatitude(lat);
                trackPoint.setLongitude(lon);

                result.add(trackPoint);
            }
        }
        return result;
    }

    public float distanceToPath(Location location) {
        // Starts at Float.MAX_VALUE, which is returned unchanged when there are fewer than two
        // points.
        float bestDist = 3.4028235E+38F;
        for (int i = 0; i < points.size() - 1; i++) {
            Location p1 = (Location)points.get(i);
            Location p2 = (Location)points.get(i + 1);
            float dist = distanceToSegment(location, p1, p2);
            if (dist < bestDist) {
                bestDist = dist;
            }
        }
        return bestDist;
    }

    private float distanceToSegment(Location location, Location p1, Location p2) {
        Location resPoint = new Location("");
        // A helper result of zero or less falls back to the nearer endpoint's distance in meters.
        float result = GeoUtils.distanceToSegment(location, p1, p2);
        if (result > 0.0F) {
            return result;
        }
        return Math.min(location.distanceTo(p1), location.distanceTo(p2));
    }
}
