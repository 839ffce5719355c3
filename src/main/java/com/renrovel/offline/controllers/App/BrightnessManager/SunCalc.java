package com.renrovel.offline.controllers.App.BrightnessManager;

import com.renrovel.offline.controllers.App.BrightnessManager.models.EquatorialCoordinates;
import com.renrovel.offline.controllers.App.BrightnessManager.models.GeocentricCoordinates;
import com.renrovel.offline.controllers.App.BrightnessManager.models.MoonPosition;
import com.renrovel.offline.controllers.App.BrightnessManager.models.SunPhase;
import com.renrovel.offline.controllers.App.BrightnessManager.models.SunPosition;
import com.renrovel.offline.controllers.App.BrightnessManager.utils.DateUtils;
import com.renrovel.offline.controllers.App.BrightnessManager.utils.MoonUtils;
import com.renrovel.offline.controllers.App.BrightnessManager.utils.PositionUtils;
import com.renrovel.offline.controllers.App.BrightnessManager.utils.SunUtils;
import com.renrovel.offline.controllers.App.BrightnessManager.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A simple utility class that calculates sun and moon positions and sun phases
 */

public class SunCalc {
    /// Degrees to radians factor
    private static final double TO_RAD = Math.PI / 180.0;

    /**
     * Inputs are in degrees. Longitude is negated as well as converted, so 30° east becomes about
     * -0.524 rad.
     */
    public static SunPosition getSunPosition(Calendar calendar, double latitude, double longitude) {
        // Convert to radianes
        longitude *= -TO_RAD;
        latitude *= TO_RAD;

        // Compute the days since J2000
        double d = DateUtils.daysSinceJ2000(calendar);

        // Compute the sun position
        EquatorialCoordinates sunPosition = SunUtils.sunPosition(d);

        // Compute the hour angle
        double hourAngle = PositionUtils.localHourAngle(d, longitude) - sunPosition.getRightAscension();

        return new SunPosition(
                PositionUtils.azimuth(hourAngle, latitude, sunPosition.getDeclination()),
                PositionUtils.altitude(hourAngle, latitude, sunPosition.getDeclination()));
    }

    public static MoonPosition getMoonPosition(Calendar calendar, double latitude, double longitude) {
        // Same conversion as getSunPosition: negated longitude and latitude, both in radians.
        double   lw = TO_RAD * -longitude;
        double   phi = TO_RAD * latitude;


        // Calculate the moon position
        double d = DateUtils.daysSinceJ2000(calendar);
        GeocentricCoordinates moonCoordinates = MoonUtils.moonPosition(d);

        // Compute H
        double H = PositionUtils.localHourAngle(d, lw) - moonCoordinates.getRightAscension();
        // Get the altitud for current H
        double altitude = PositionUtils.altitude(H, phi, moonCoordinates.getDeclination());

        //altitude correction for refraction (constants in radians)
        double h = altitude + 0.000296705972839036 / Math.tan(altitude + 0.1790707812546182 / (altitude + 0.0890117918517108));


        return new MoonPosition(
                PositionUtils.azimuth(H, phi, moonCoordinates.getDeclination()),
                h,
                moonCoordinates.getDistance()
        );
    }

    public static double getMoonIlluminatedFraction(Calendar calendarNow) {
        double d = DateUtils.daysSinceJ2000(calendarNow);
        EquatorialCoordinates sunCoords = SunUtils.sunPosition(d);
        GeocentricCoordinates moonCoords = MoonUtils.moonPosition(d);

        // Angular separation of sun and moon by the spherical law of cosines, from declinations
        // and the difference in right ascension.
        double elongation = Math.acos(
                Math.sin(sunCoords.getDeclination()) * Math.sin(moonCoords.getDeclination()) +
                        Math.cos(sunCoords.getDeclination()) * Math.cos(moonCoords.getDeclination()) * Math.cos(sunCoords.getRightAscension() - moonCoords.getRightAscension()));

        // Sun-Earth distance in km
        double solarEarthDistance = 149598000;
        // The moon distance must be in km to match solarEarthDistance.
        double inc = Math.atan2(solarEarthDistance * Math.sin(elongation), moonCoords.getDistance() - solarEarthDistance * Math.cos(elongation));

        // Maps the phase angle to 0..1: inc 0 gives 1, inc π gives 0.
        return (1 + Math.cos(inc)) / 2;
    }


    /**
     * Start and end dates are expressed in the calendar's time zone, and the list is stretched to
     * cover the whole calendar day.
     */
    public static List<SunPhase> getSunPhases(Calendar calendar, double latitude, double longitude) {
        Calendar lastPhaseEnd;
        Calendar firstPhaseStart;

        // Convert to radians
        double lw = -longitude * TO_RAD;
        double phi = TO_RAD * latitude;

        // Get d from J2000
        double d = DateUtils.daysSinceJ2000(calendar);

        // Compute  dates
        double n = TimeUtils.julianCycle(d, lw);
        // Hour angle 0 is solar noon, so jNoon is that day's noon as a Julian date.
        double ds = TimeUtils.approximateTransit(0, lw, n);
        double m = SunUtils.meanAnomaly(ds);
        double c = SunUtils.equationOfCenter(m);
        double l = SunUtils.eclipticLongitude(m, c);
        double dec = PositionUtils.declination(l, 0);
        double jNoon = TimeUtils.solarTransit(ds, m, l);

        // Obtain the phases and populate the data
        List<SunPhase> phases = SunPhase.allPhases();
        // Get the TimeZone ID for later use
        TimeZone calendarTZ = calendar.getTimeZone();

        for (SunPhase phase : phases) {
            // Compute the start time
            Calendar morning = computePhaseTime(phase.getStartAngle(), phase.isStartRise(), jNoon, phi, dec, lw, n, m, l);
            // setTimeZone keeps the instant and only changes how its fields read, which the
            // HOUR_OF_DAY edits below rely on.
            morning.setTimeZone(calendarTZ);

            phase.setStartDate(morning);

            // Compute the end time
            Calendar evening = computePhaseTime(phase.getEndAngle(), phase.isEndRise(), jNoon, phi, dec, lw, n, m, l);
            evening.setTimeZone(calendarTZ);

            phase.setEndDate(evening);
        }

        // Force to adjust the start time
        firstPhaseStart = (Calendar) calendar.clone();

        // Set the first phase start to 00:00
        firstPhaseStart.set(Calendar.HOUR_OF_DAY, 0);
        firstPhaseStart.set(Calendar.MINUTE, 0);
        firstPhaseStart.set(Calendar.SECOND, 0);
        firstPhaseStart.set(Calendar.MILLISECOND, 0);

        // Index 0 and the last index are treated as the day's first and last phases, so the order
        // from allPhases matters.
        phases.get(0).setStartDate(firstPhaseStart);

        // Force to adjust the end time
        lastPhaseEnd = (Calendar) calendar.clone();

        // Set the last phase end to 23:59:59.999
        lastPhaseEnd.set(Calendar.HOUR_OF_DAY, 23);
        lastPhaseEnd.set(Calendar.MINUTE, 59);
        lastPhaseEnd.set(Calendar.SECOND, 59);
        lastPhaseEnd.set(Calendar.MILLISECOND, 999);

        phases.get(phases.size() - 1).setEndDate(lastPhaseEnd);

        return phases;
    }

    /**
     * angle is a sun altitude in degrees. morning selects the rise time instead of the set time.
     */
    private static Calendar computePhaseTime(double angle, boolean morning, double jNoon, double phi, double dec, double lw, double n, double m, double l) {
        // Calculate the set time for the given sun altitude
        double Jset = TimeUtils.solarTransit(TimeUtils.approximateTransit(TimeUtils.hourAngleAtAltitude(angle * TO_RAD, phi, dec), lw, n), m, l);


        if (morning) {
            // Mirror the set time around noon to get the rise time
            return DateUtils.toCalendar(jNoon - (Jset - jNoon));
        }


        return DateUtils.toCalendar(Jset);
    }
}
