/*
 * Turns a road query row into a segment: id, lower-cased speed text and street name, weight, and a
 * LINESTRING parsed into Location points. fromStatement parses the geometry before computing
 * headings, because computeHeadings reads the points, and then converts the speed text into
 * rounded km/h and mph. distanceFrom measures how far a location lies from the nearest leg of the
 * polyline. A database error is printed, and the partly filled segment is still returned.
 */
package com.renrovel.offline.roads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import com.renrovel.libs.speedlimits.GeoUtils;
import jsqlite.Stmt;

public class RoadSegment {

    // Segment ID
    private long id;
    public long getId() {
        return id;
    }

    // Segment speed limit
    private String speedText;
    public String getSpeedText() {
        return speedText;
    }

    // Speed as float
    private float speedKmh;
    public float getSpeedKmh() {
        return speedKmh;
    }

    private float speedMph;
    public float getSpeedMph() {
        return speedMph;
    }

    // The attached object
    private Object attachment;
    public Object getAttachment() {
        return attachment;
    }

    // Segment weight
    private float weight;
    public float getWeight() {
        return weight;
    }

    // Geometry reference
    private String geometryWkt;
    public String getGeometryWkt() {
        return geometryWkt;
    }

    // Polyline geometry
    private List points;
    /**
     * Location objects in WKT order; n points give n-1 headings and n-1 legs.
     */
    public List getPoints() {
        return points;
    }

    // Computed headings
    private List headings;
    public List getHeadings() {
        return headings;
    }

    // Street name
    private String streetName;
    public String getStreetName() {
        return streetName;
    }

    /**
     * Instances come only from fromStatement.
     */
    private RoadSegment() { }

    /**
     * Reads columns 1, 2, 3, 5 and 6: id, speed text, street name, weight and geometry WKT.
     */
    public static RoadSegment fromStatement(Stmt statement) {

        RoadSegment segment = new RoadSegment();

        // The speed text is parsed as a number and multiplied by 3.6 and by 2.236, the factors
        // from metres per second to km/h and mph, each rounded to a whole value, so 10 gives 36
        // and 22.
        try {
            // Getting ID
            segment.id = statement.column_int(1);

            // Setting speed
            String speedStr = statement.column_string(2);

            // Lower case speed limit
            segment.speedText = speedStr.toLowerCase();

            // Street name
            String streetName = statement.column_string(3);

            // Lower case street name
            segment.streetName = streetName != null ? streetName.toLowerCase() : "";

            // Segment weight
            segment.weight = (float)statement.column_double(5);

            // Geom ref
            segment.geometryWkt = statement.column_string(6);

            // Parsed points
            segment.points = segment.parseGeometry();

            // Headings points
            segment.computeHeadings();

            // Setting speed
            float speed = Float.valueOf(segment.speedText);

            // Computing in KMH
            segment.speedKmh = Math.round(speed * 3.600f);

            // Computing in MPH
            segment.speedMph = Math.round(speed * 2.236f);

        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }

        // Returned even after an exception, holding whatever fields were set before it.
        return segment;
    }

    /**
     * For each pair of consecutive points it takes atan2 of the longitude change over the latitude
     * change, in degrees, with no scaling for latitude: 0 means increasing latitude and 90
     * increasing longitude. A zero change is replaced by 0.000001, and negative angles wrap by
     * adding 360, so +1 latitude with -1 longitude gives -45, stored as 315.
     */
    private void computeHeadings() {
        // The computed headings
        this.headings = new ArrayList();

        for(int i = 0; i < this.points.size() - 1; i++) {
            double startLat = ((Location)this.points.get(i)).getLatitude();
            double startLng = ((Location)this.points.get(i)).getLongitude();

            double endLat = ((Location)this.points.get(i + 1)).getLatitude();
            double endLng = ((Location)this.points.get(i + 1)).getLongitude();

            // Protecting indefinite slope
            double dt = endLat - startLat;

            if(dt == 0.0) {
                dt = 0.000001;
            }

            double dg = endLng - startLng;

            if(dg == 0.0) {
                dg = 0.000001;
            }

            double heading = -1.0;

            if(dt == .0f && dg == .0f) {
                heading = -1;
            } else {
                heading = Math.atan2((dg * Math.PI / 180.0d), (dt * Math.PI / 180.0d)) * 180.0d / Math.PI;

                if(heading < 0) {
                    heading = 360.0d + heading;
                }
            }

            this.headings.add(heading);
        }
    }

    /**
     * Strips "LINESTRING(" and ")", splits on comma plus space, then splits each pair on a space
     * as longitude then latitude. "LINESTRING(1 2, 3 4)" gives two Locations, and any pair that
     * does not split into exactly two parts is dropped.
     */
    private List parseGeometry() {
        // Removing incorrect data
        String wkt = this.geometryWkt.replace("LINESTRING(", "");
        wkt = wkt.replace(")", "");

        // Splitting by commas
        String[] split1 = wkt.split(", ");

        List polyLine = new ArrayList();

        for(int i = 0; i < split1.length; i++) {
            String[] split2 = split1[i].split(" ");

            if(split2 != null && split2.length == 2) {
                double lng = Double.valueOf(split2[0]);
                double lat = Double.valueOf(split2[1]);

                Location location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lng);

                polyLine.add(location);
            }
        }

        return polyLine;
    }

    /**
     * Takes the smallest pointSegmentDistance over all legs; with fewer than two points there is
     * no leg, so Float.MAX_VALUE is returned.
     */
    public float distanceFrom(Location ref) {
        float dist = Float.MAX_VALUE;

        for(int i = 0; i < this.points.size() - 1; i++) {
            // Getting distance to segment
            float segDist = pointSegmentDistance(ref,
                    (Location)this.points.get(i),
                    (Location)this.points.get(i + 1));

            if(segDist < dist) {
                dist = segDist;
            }
        }

        return dist;
    }

    /**
     * Uses GeoUtils.distanceToSegment when it reports a positive value; otherwise falls back to
     * the nearer endpoint by Location.distanceTo, in metres.
     */
    private float pointSegmentDistance(Location x, Location a, Location b) {
        // Candidate position
        Location candidate = new Location("");

        // Get distance
        float dist = GeoUtils.distanceToSegment(x, a, b);

        // Successful
        if(dist > 0.0f) {
            return dist;
        }

        // Otherwise taking min distance
        return Math.min(x.distanceTo(a), x.distanceTo(b));
    }
}
