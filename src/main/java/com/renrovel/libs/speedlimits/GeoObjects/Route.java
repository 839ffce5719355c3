/*
 * Holds an ordered list of way points for a route, readable through one getter.
 */
package com.renrovel.libs.speedlimits.GeoObjects;

import java.util.List;

public class Route
{
    private List<WayPoint> points;

    public List<WayPoint> getPoints() {
        return points;
    }
}
