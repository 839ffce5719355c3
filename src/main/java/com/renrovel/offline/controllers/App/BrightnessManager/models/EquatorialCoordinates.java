/*
 * Immutable pair of equatorial angles fixed in the constructor; GeocentricCoordinates extends it
 * with a distance and shares these getters.
 */
package com.renrovel.offline.controllers.App.BrightnessManager.models;

/**
 * Right ascension and declination of a body, in radians.
 */
public class EquatorialCoordinates {
    private final double rightAscension;
    private final double declination;

    public EquatorialCoordinates(double rightAscension, double declination) {
        this.rightAscension = rightAscension;
        this.declination = declination;
    }

    public double getRightAscension() {
        return rightAscension;
    }

    public double getDeclination() {
        return declination;
    }
}
