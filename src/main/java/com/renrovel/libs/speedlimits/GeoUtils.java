package com.renrovel.libs.speedlimits;

import android.location.Location;

/**
 * A collection of utilities for working with geographic calculations
 */
public class GeoUtils {

    /**
     * Calculate distance from point to segment
     * @param point Point to calculate distance for
     * @param segStart Start of segment
     * @param segEnd End of segment
     * @return distance from the point to the segment or -1 if point outside segment
     */
    public static float distanceToSegment(Location point, Location segStart, Location segEnd){
        // The length is in degrees, not metres, so u is the fraction along the segment in plain
        // latitude/longitude space. For example, start (0,0), end (0,2) and point (1,1) give u =
        // 2/4 = 0.5 and closest point (0,1).
        float lineLength = GeoUtils.distanceBetween(segEnd, segStart);

        // projection factor of the point onto the segment (dot product)
        double u = ((point.getLatitude() - segStart.getLatitude()) * (segEnd.getLatitude() - segStart.getLatitude()) +
                (point.getLongitude() - segStart.getLongitude()) * (segEnd.getLongitude() - segStart.getLongitude()))/
                Math.pow(lineLength, 2);

        // projection falls outside the segment
        if(u < 0 || u > 1)
            return -1;

        // compute closest point
        Location closest = new Location("");
        closest.setLatitude(segStart.getLatitude() + ((segEnd.getLatitude() - segStart.getLatitude()) * u));
        closest.setLongitude(segStart.getLongitude() + (u * (segEnd.getLongitude() - segStart.getLongitude())));
        Location closestFix = new Location("");
        closestFix.setLatitude(closest.getLatitude()); closestFix.setLongitude(closest.getLongitude());

        // distanceTo measures on the Earth's ellipsoid, so the result is in metres even though the
        // projection was done in degrees.
        return point.distanceTo(closestFix);
    }
    /**
     * Calculate distance between two points in latitude and longitude
     * Uses Pythagorean Theorem
     *
     * @param startP Point to calculate distance from
     * @param endP Point to calculate distance to
     * @return Distance in float value.
     */
    private static float distanceBetween(Location startP, Location endP) {
        // Treats latitude and longitude as flat coordinates, so the result is in degrees.
        Location delta = new Location("");
        delta.setLatitude(endP.getLatitude() - startP.getLatitude());
        delta.setLongitude(endP.getLongitude() - startP.getLongitude());

        double d = Math.sqrt(Math.pow(delta.getLatitude(), 2) + Math.pow(delta.getLongitude(), 2));

        return (float)d;
    }

    /**
     * Calculates the end-point from a given source at a given range (meters)
     * and bearing (degrees).
     * This methods uses spherical trigonometry to calculate the end-point.
     *
     * @param source
     *            Point of origin
     * @param range
     *            Range in meters
     * @param bearing
     *            Bearing in degrees
     * @return End-point from the source given the desired range and bearing.
     */
    public static Location destinationPoint(Location source, float range, double bearing) {
        // Converts degrees to radians for the trigonometric functions.
        double latA = source.getLatitude() * Math.PI / 180;
        double lonA = source.getLongitude() * Math.PI / 180;
        double bearingR = bearing * Math.PI / 180;
        // 6371.01 is the mean Earth radius in km
        double angularDistance = range / 1000 / 6371.01;
        double cosDistance = Math.cos(angularDistance);
        double colatA = Math.PI / 2 - latA;
        double colatB = Math.acos(cosDistance * Math.cos(colatA)
                + Math.sin(colatA) * Math.sin(angularDistance) * Math.cos(bearingR));
        double deltaLon = Math.asin(Math.sin(angularDistance) * Math.sin(bearingR) / Math.sin(colatB));
        Location dest = new Location("");
        dest.setLatitude((Math.PI / 2 - colatB) * 180 / Math.PI);
        dest.setLongitude((deltaLon + lonA) * 180 / Math.PI);
        return dest;
    }
}
