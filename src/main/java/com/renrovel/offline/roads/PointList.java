/*
 * Wraps a list of FloatPoint values forming a polyline geometry.
 */
package com.renrovel.offline.roads;

import java.util.List;

public class PointList {

    // Polyline geometry
    private List<FloatPoint> points;
    public List<FloatPoint> getPoints() {
        return points;
    }
}
