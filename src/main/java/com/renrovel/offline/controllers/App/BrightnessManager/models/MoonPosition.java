package com.renrovel.offline.controllers.App.BrightnessManager.models;

/**
 * Azimuth and altitude of the Moon, in radians, and its distance in km.
 */
public class MoonPosition extends SunPosition {
    private final double distance;

    public MoonPosition(double azimuth, double altitude, double distance) {
        super(azimuth, altitude);
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
