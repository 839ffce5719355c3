package com.renrovel.offline.controllers.App.BrightnessManager.utils;

import com.renrovel.offline.controllers.App.BrightnessManager.models.EquatorialCoordinates;

/**
 * Low-precision Sun position from the day count relative to J2000.
 */
public class SunUtils {

    /**
     * Calculates the equation of center for the Sun.
     *
     * @param meanAnomaly The mean anomaly, in radians.
     * @return the equation of center.
     */
    public static double equationOfCenter(double meanAnomaly) {
        // Coefficients are in degrees, so the correction stays within about ±1.935° before
        // conversion.
        double eoq=1.9148*Math.sin(meanAnomaly)+0.02*Math.sin(2*meanAnomaly)+0.0003*Math.sin(3*meanAnomaly);

        return eoq*Constants.DEG_TO_RAD;
    }

    /**
     * Calculates the right ascension and declination of the Sun.
     *
     * @param julianDate The number of days, since the J2000 epoch as a Julian date.
     * @return The equatorial coordinates of the Sun.
     */
    public static EquatorialCoordinates sunPosition(double julianDate) {
        double meanAnomaly = meanAnomaly(julianDate);
        double eql = eclipticLongitude(meanAnomaly, equationOfCenter(meanAnomaly));
        // Latitude 0 because in this model the Sun always lies on the ecliptic.
        double rightAscension = PositionUtils.rightAscension(eql, 0);
        double declination = PositionUtils.declination(eql, 0);

        return new EquatorialCoordinates(rightAscension, declination);
    }

    /**
     * Calculates the mean anomaly for the Sun.
     *
     * @param julianDate The number of days, since the J2000 epoch as a Julian date.
     * @return The mean anomaly, in radians.
     */
    public static double meanAnomaly(double julianDate) {

        // 0.98560028° per day is one full turn in about 365.26 days. The result is not reduced to
        // one turn.
        return (357.5291 + 0.98560028 * julianDate) * Constants.DEG_TO_RAD;

    }

    /**
     * Calculates the ecliptic longitude for the Sun.
     *
     * @param meanAnomaly The mean anomaly, in radians.
     * @param equationOfCenter The equation of center, in radians.
     * @return The ecliptic longitude, in radians.
     */
    public static double eclipticLongitude(double meanAnomaly, double equationOfCenter) {
        // Adding the perihelion longitude turns the anomaly into a longitude.
        double perihelionLongitude = 102.9373 * Constants.DEG_TO_RAD;
        double passedPerihelion = meanAnomaly+equationOfCenter+perihelionLongitude;
        // The extra π points from Earth toward the Sun instead of the reverse. The sum is not
        // normalised.
        return passedPerihelion + Math.PI;
    }
}
