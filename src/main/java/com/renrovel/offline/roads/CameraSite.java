/*
 * Builds a speed camera record from one query row: site id, speed limit, tolerance, direction
 * code, type code and the point's WKT text, which is parsed into a Location. A direction code of
 * BOTH_DIRECTIONS adds the opposite bearing, so the site lists both headings it applies to. A
 * database error is printed, and the fields not yet read keep their defaults.
 */
package com.renrovel.offline.roads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import jsqlite.Stmt;

public class CameraSite {

    // The site ID
    private int siteId;
    public int getSiteId() {
        return siteId;
    }

    // Bearings at which the camera applies
    private List bearings;
    public List getBearings() {
        return bearings;
    }

    // Speed limit
    private int speedLimit;
    public int getSpeedLimit() {
        return speedLimit;
    }

    // Direction
    private int direction;
    public int getDirection() {
        return direction;
    }

    // Type
    private int typeCode;
    public int getTypeCode() {
        return typeCode;
    }

    // Location
    private Location location;
    /**
     * Null when the WKT did not split into exactly two numbers.
     */
    public Location getLocation() {
        return location;
    }

    // Tolerance
    private float tolerance;
    public float getTolerance() {
        return tolerance;
    }

    // Point wkt
    private String pointWkt;
    public String getPointWkt() {
        return pointWkt;
    }

    // Both directions
    private static final int BOTH_DIRECTIONS = 2;

    // Default speed limit
    private static final int DEFAULT_LIMIT = 30;

    /**
     * Expects columns 0 to 6 in this order: id, bearing, speed limit, tolerance, direction, type
     * and point WKT.
     */
    public CameraSite(Stmt statement) {

        try {
            // Getting ID
            this.siteId = statement.column_int(0);

            // Setting bearing
            this.bearings = new ArrayList();
            int baseBearing = statement.column_int(1);
            this.bearings.add(baseBearing);

            // Setting speed
            this.speedLimit = statement.column_int(2);
            // A limit of zero or less falls back to DEFAULT_LIMIT, so a stored 0 becomes 30.
            this.speedLimit = this.speedLimit > 0 ? this.speedLimit : DEFAULT_LIMIT;

            // Getting tolerance
            this.tolerance = statement.column_int(3);

            // Getting direction
            this.direction = statement.column_int(4);

            // The opposite bearing is 180 degrees away: a base of 90 gives [90, 270], 200 gives
            // [200, 20], and 180 is not above 180, so it gives 360.
            if(this.direction == BOTH_DIRECTIONS) {

                // Adding reverse bearing
                if(baseBearing > 180) {
                    this.bearings.add(baseBearing - 180);
                } else {
                    this.bearings.add(baseBearing + 180);
                }
            }

            // Getting type
            this.typeCode = statement.column_int(5);

            this.pointWkt = statement.column_string(6);

            // Parsing the point geometry
            String[] values = this.pointWkt.replace("POINT(", "").replace(")", "").split(" ");

            // The WKT loses "POINT(" and ")" and is split on a space, so "POINT(12.5 41.9)" gives
            // longitude 12.5 then latitude 41.9, because WKT puts x, the longitude, first.
            if(values != null && values.length == 2) {
                double lng = Double.valueOf(values[0]);
                double lat = Double.valueOf(values[1]);

                Location location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lng);

                this.location = location;
            }

        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }
    }
}
