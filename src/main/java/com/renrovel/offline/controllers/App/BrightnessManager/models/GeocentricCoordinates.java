package com.renrovel.offline.controllers.App.BrightnessManager.models;

/**
 * Equatorial coordinates seen from the Earth's centre, with the distance in km.
 */
public class GeocentricCoordinates extends EquatorialCoordinates {
    private final double distance;

    public GeocentricCoordinates(double rightAscension, double declination, double distance) {
        super(rightAscension, declination);
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
