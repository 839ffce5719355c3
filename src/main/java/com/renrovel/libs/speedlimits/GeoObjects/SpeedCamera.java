/*
 * Builds a speed camera from one query row read by column position: id, bearing, radius, speed
 * limit, direction, type and a WKT point. The constructor turns the bearing into a list of
 * headings and the point text into a Location, so both depend on that row layout.
 */
package com.renrovel.libs.speedlimits.GeoObjects;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import jsqlite.Stmt;

public class SpeedCamera
{
    /**
     * Fallback radius used when the row gives zero or a negative value.
     */
    private static final int DEFAULT_RADIUS = 30;
    private static final int DIRECTION_BOTH = 2;
    private int id;
    private List headings;
    private int radius;
    private float speedLimit;
    private int direction;
    private int type;
    private String geometryWkt;
    private Location location;

    public int getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public List getHeadings() {
        return headings;
    }

    public int getDirection() {
        return direction;
    }

    public int getType() {
        return type;
    }

    public float getSpeedLimit() {
        return speedLimit;
    }

    public String getGeometryWkt() {
        return geometryWkt;
    }

    public SpeedCamera(Stmt statement) {
        try
        {
            id = statement.column_int(0);
            headings = new ArrayList();
            int bearing = statement.column_int(1);
            headings.add(Integer.valueOf(bearing));
            radius = statement.column_int(2);
            if (radius <= 0) {
                radius = DEFAULT_RADIUS;
            }
            speedLimit = statement.column_int(3);
            direction = statement.column_int(4);
            // Two-way cameras get a second, opposite heading: bearing 200 gives 20, 90 gives 270,
            // and 180 gives 360 because only values above 180 are reduced.
            if (direction == DIRECTION_BOTH) {
                if (bearing > 180) {
                    headings.add(Integer.valueOf(bearing - 180));
                } else {
                    headings.add(Integer.valueOf(bearing + 180));
                }
            }
            type = statement.column_int(5);

            geometryWkt = statement.column_string(6);
            // Expects "POINT(lon lat)"; when the text does not split into two numbers, location
            // stays null.
            String tmp = geometryWkt.replace("POINT(", "").replace(")", "");
            String[] numbers = tmp.split(" ");

            if ((numbers != null) && (numbers.length == 2))
            {
                double lon = Double.valueOf(numbers[0]).doubleValue();
                double lat = Double.valueOf(numbers[1]).doubleValue();

                Location location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lon);

                this.location = location;
            }
        }
        catch (jsqlite.Exception e)
        {
            // Read failures are only printed, leaving the fields set so far.
            e.printStackTrace();
        }
    }
}
