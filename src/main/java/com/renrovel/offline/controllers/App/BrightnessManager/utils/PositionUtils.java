package com.renrovel.offline.controllers.App.BrightnessManager.utils;

/**
 * Utility methods for calculating solar and lunar positions.
 */
public class PositionUtils {

    /**
     * Calculates the right ascension.
     *
     * @param eclipticLongitude The longitude of the object within the ecliptic plane.
     * @param eclipticLatitude The latitude of the object, with respect to the ecliptic plane.
     * @return The right ascension, in radians.
     */
    public static double rightAscension(double eclipticLongitude, double eclipticLatitude) {


        // atan2 keeps the correct quadrant and returns a value in (-π, π].
        return Math.atan2(Math.sin(eclipticLongitude) * Math.cos(Constants.OBLIQUITY_OF_ECLIPTIC)
                - Math.tan(eclipticLatitude) * Math.sin(Constants.OBLIQUITY_OF_ECLIPTIC),
                Math.cos(eclipticLongitude));
    }

    /**
     * Calculates the declination.
     *
     * @param eclipticLongitude The longitude of the object within the ecliptic plane.
     * @param eclipticLatitude The latitude of the object, with respect to the ecliptic plane.
     * @return The declination, in radians.
     */
    public static double declination(double eclipticLongitude, double eclipticLatitude) {
        // asin limits the result to [-π/2, π/2].
        return Math.asin(Math.sin(eclipticLatitude) * Math.cos(Constants.OBLIQUITY_OF_ECLIPTIC)
                + Math.cos(eclipticLatitude) * Math.sin(Constants.OBLIQUITY_OF_ECLIPTIC)
                * Math.sin(eclipticLongitude));
    }

    /**
     * Measures the horizontal angle between a fixed point (north) and the projection of a celestial
     * object on the horizon. This angle increases eastward from north (90° east, 180° south, 270°
     * west), which is how a compass bearing works. North is measured from 0° to 360°. 0 = Geographic
     * North, 90 = East, 180 = South and 270 = West.
     *
     * @param hourAngle The hour angle.
     * @param latitude The latitude of the point of observation.
     * @param declination The declination of the object.
     * @return The azimuth, in radians.
     */
    public static double azimuth(double hourAngle, double latitude, double declination) {

        // atan2 gives an angle measured from south, in (-π, π].
        double azimuth = Math.atan2(Math.sin(hourAngle), Math.cos(hourAngle) * Math.sin(latitude) -
                Math.tan(declination) * Math.cos(latitude));

        // Adding π makes north zero, giving a result in (0, 2π]. Example: hour angle 0, latitude
        // 50°, declination 0 gives atan2(0, 0.766) = 0, so π, due south.
        return azimuth + Math.PI;
    }

    /**
     * Measures the altitude above or below the horizon, in an angle measurement in the vertical
     * plane. Altitude angle increases upward from 0° at the horizon to 90° at the zenith.
     *
     * @param hourAngle The hour angle.
     * @param latitude The latitude of the point of observation.
     * @param declination The declination of the object.
     * @return The altitude, in radians.
     */
    public static double altitude(double hourAngle, double latitude, double declination) {
        // Result is in [-π/2, π/2]. Negative values are below the horizon.
        double altitude = Math.asin(Math.sin(latitude) * Math.sin(declination) +
                Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle));

        return altitude;
    }

    /**
     * The angle measured westward along the celestial equator from the observer's celestial meridian
     * to the hour circle passing through the celestial object in question.
     *
     * @param daysSinceJ2000 Number of days since the J2000 epoch.
     * @param longitude The longitude of the observer, in radians.
     * @return The local hour angle, in radians.
     */
    public static double localHourAngle(double daysSinceJ2000, double longitude) {
        // Grows about 360.9856° per day, just under one degree more than a full turn. It is not
        // reduced modulo 360, so only trigonometric use of the result is meaningful.
        double gst = daysSinceJ2000 * 360.9856235 + 280.16;
        return gst * Constants.DEG_TO_RAD- longitude;
    }
}
