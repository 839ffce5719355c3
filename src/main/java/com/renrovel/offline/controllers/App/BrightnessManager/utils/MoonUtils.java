package com.renrovel.offline.controllers.App.BrightnessManager.utils;

import com.renrovel.offline.controllers.App.BrightnessManager.models.GeocentricCoordinates;

public class MoonUtils {

    /**
     * Calculates the geocentric right ascension and declination of the Moon.
     *
     * @param julianDate The number of days, since the J2000 epoch as a Julian date.
     * @return The geocentric right ascension and declination of the Moon.
     */
    public static GeocentricCoordinates moonPosition(double julianDate) {

        // Both angles grow linearly with the day count in degrees and are not reduced to one turn.
        // Only their sine and cosine are used.
        double meanAnomaly = (134.963 + julianDate * 13.064993) * Constants.DEG_TO_RAD;
        double meanLongitude = (218.316 + julianDate * 13.176396) * Constants.DEG_TO_RAD;

        double ecliptLong = meanLongitude + 6.289 * Constants.DEG_TO_RAD * Math.sin(meanAnomaly);
        double ecliptLat = 5.128 * Constants.DEG_TO_RAD * Math.sin((93.272 + julianDate * 13.22935) * Constants.DEG_TO_RAD);

        // The cosine term keeps the distance between 364096 and 405906.
        double distance = 385001 - 20905 * Math.cos(meanAnomaly);

        // Converts ecliptic coordinates to equatorial ones using the fixed obliquity.
        double rightAscension = PositionUtils.rightAscension(ecliptLong, ecliptLat);
        double declination = PositionUtils.declination(ecliptLong, ecliptLat);

        return new GeocentricCoordinates(rightAscension, declination, distance);
    }
}
