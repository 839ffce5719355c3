package com.renrovel.offline.controllers.App.BrightnessManager.utils;

/**
 * Utility methods used to calculate solar transit (time of solar noon and time of solar midnight)
 * times / event times, which for the Sun might be sunrise, sunset, start of twilight, and end of
 * twilight.
 */
public class TimeUtils {

    /**
     * Shared by julianCycle and approximateTransit; both must use the same value.
     */
    private final static double JULIAN_ADJUSTMENT = 0.0009;

    /**
     * Calculates the Julian cycle by adjusting the hour angle by the longitude of the observer, and
     * reducing to the integer number of cycles since 2000.
     *
     * @param daysSinceJ2000 Days since the J2000 epoch.
     * @param longitude The longitude of the observer, in radians.
     * @return The Julian cycle.
     */
    public static double julianCycle(double daysSinceJ2000, double longitude) {
        // Longitude as a fraction of one full turn.
        double value=longitude / (2 * Math.PI);

        double an= daysSinceJ2000-JULIAN_ADJUSTMENT-value;

        // Example: 7000.3 days at longitude 0 gives 7000.2991, which rounds to 7000. Math.round
        // returns a long, widened here to double.
        return Math.round(an);


    }

    /**
     * Adjusts the daily estimate for the local longitude and adds corrections for irregularities in
     * Earth's rotation (mainly changes in rotational speed).
     *
     * @param approximateTransit The approximate transit.
     * @param meanAnomaly The mean anomaly of the planet.
     * @param eclipticLongitude The ecliptic longitude of the planet.
     * @return The adjusted transit time.
     */
    public static double solarTransit(double approximateTransit, double meanAnomaly,
                                      double eclipticLongitude) {
        // Adding J2000_EPOCH turns the day count back into a full Julian date. The sine terms shift
        // it by at most 0.0053 + 0.0069 days.
        return ((approximateTransit+DateUtils.J2000_EPOCH)+.0053*Math.sin(meanAnomaly)-0.0069*Math.sin(2*eclipticLongitude));
    }

    /**
     * Calculates the hour angle for an object with declination at an altitude angle.
     *
     * @param altitudeAngle The altitude angle, in radians.
     * @param observerLatitude The latitude of the observer, in radians.
     * @param declination The declination of the object, in radians.
     * @return The calculated hour angle, in radians.
     */
    public static double hourAngleAtAltitude(double altitudeAngle, double observerLatitude,
                                             double declination) {
        // When the object never reaches this altitude that day, this ratio falls outside [-1, 1].
        // Then acos returns NaN.
        double cosHourAngle=(Math.sin(altitudeAngle)-Math.sin(observerLatitude)*Math.sin(declination))/(Math.cos(observerLatitude)*Math.cos(declination));
        return Math.acos(cosHourAngle);
    }

    /**
     * Calculates an approximation of solar noon, which is the time of local highest altitude for an
     * object, such as the Sun.
     *
     * @param hourAngle The hour angle.
     * @param longitude The longitude of the observer.
     * @param julianCycle The Julian cycle.
     * @return The approximate transit.
     */
    public static double approximateTransit(double hourAngle, double longitude,
                                            double julianCycle) {
        return ((hourAngle+longitude)/(2*Math.PI))+JULIAN_ADJUSTMENT+julianCycle;
    }
}
