/*
 * Holds a body's horizontal position as two final radian values; MoonPosition extends it with a
 * distance.
 */
package com.renrovel.offline.controllers.App.BrightnessManager.models;

/**
 * Azimuth and altitude of the Sun, in radians.
 */
public class SunPosition {
    private final double azimuth;
    private final double altitude;

    public SunPosition(double azimuth, double altitude) {
        this.azimuth = azimuth;
        this.altitude = altitude;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public double getAltitude() {
        return altitude;
    }
}
