/*
 * Static helpers for location math on Android. They cover unit conversions between meters, yards,
 * feet, miles and km/h, great-circle distance between Location objects, and building or copying
 * Location objects. Most methods take a unit code from Units and pick a threshold, step or bucket
 * for it. The yards and feet branches convert meters into that unit, compare or round there, and
 * convert back to meters where a length is returned. All members are static and share no mutable
 * state, so calls can come in any order.
 */
package com.renrovel.location;

import android.location.Location;

import java.util.Date;

public class GeoMath {
    public static final int SPEED_LIMIT_A = 100;

    /**
     * Equals 60 × KM_PER_MILE: 60 × 1.609344 = 96.56064.
     */
    public static final double KM_PER_60_MILES = 96.56064;    // km

    public static final double METERS_PER_KM = 1000.0;

    public static final double METERS_PER_MILE = 1609.344;

    public static final double KM_PER_MILE = 1.609344;

    public static final double YARDS_PER_MILE = 1760.0;

    public static final double METERS_PER_YARD = 0.9144;

    public static final double FEET_PER_MILE = 5280.0;

    public static final double METERS_PER_FOOT = 0.3048;

    public static final double RANGE_LIMIT_A = 200.0;

    public static final double RANGE_LIMIT_B = 100.0;

    public static final double RANGE_LIMIT_C = 400.0;

    public static final double ACCURACY_STEP_A = 20.0;

    public static final double ACCURACY_STEP_B = 20.0;

    public static final double SPEED_STEP = 60.0;

    public static final int BUCKET_COUNT = 3;

    /**
     * Unit codes taken by the switch-based methods below; any other value falls to each method's
     * default branch or initial value.
     */
    public class Units {
        public final static int UNIT_METRIC = 0;

        public final static int UNIT_YARDS = 1;

        public final static int UNIT_FEET = 2;
    }

    /**
     * Plain mutable holder; nothing here checks the coordinate ranges.
     */
    public static class LatLon {
        public double latitude;
        public double longitude;
    }

    public static class Extent {
        public double width;
        public double height;
    }

    public static Extent createExtent(double width, double height) {
        Extent extent = new Extent();
        extent.width = width;
        extent.height = height;

        return extent;
    }

    public static LatLon createLatLon(double latitude, double longitude) {
        LatLon latLon = new LatLon();
        latLon.latitude = latitude;
        latLon.longitude = longitude;

        return latLon;
    }

    /**
     * Builds a Location with an empty provider name and only latitude and longitude set.
     */
    public static Location createLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    /**
     * True when the distance, measured in the chosen unit, reaches its limit of 200 m, 100 yd or
     * 400 ft. Example: 100 m is 109.4 yd, so it passes with UNIT_YARDS but not with UNIT_METRIC.
     * An unknown unit keeps the metric values set before the switch.
     */
    public static boolean isBeyondThreshold(double meters, int unit) {
        double threshold = RANGE_LIMIT_A;
        double modifiedValue = meters;

        switch (unit) {
            case Units.UNIT_METRIC:
                threshold = RANGE_LIMIT_A;
                modifiedValue = meters;
                break;
            case Units.UNIT_YARDS:
                threshold = RANGE_LIMIT_B;
                modifiedValue = metersToYards(meters);
                break;
            case Units.UNIT_FEET:
                threshold = RANGE_LIMIT_C;
                modifiedValue = metersToFeet(meters);
                break;
        }

        return modifiedValue >= threshold;
    }

    /**
     * Returns a length in meters. Metric gives 20 m and yards gives 20 yd = 18.288 m. Feet uses 3
     * × 20 = 60 ft = 18.288 m, the same as the yards case. Unknown units get 20.0.
     */
    public static double accuracyFor(int unit) {
        double result = 20.0;
        switch (unit) {
            case Units.UNIT_METRIC:
                result = ACCURACY_STEP_A;
                break;
            case Units.UNIT_YARDS:
                result = yardsToMeters(ACCURACY_STEP_A);
                break;
            case Units.UNIT_FEET:
                result = feetToMeters(3 * ACCURACY_STEP_A);
                break;
        }

        return result;
    }

    /**
     * Maps a speed in km/h to a bucket from 0 to 5. Yards and feet convert to mph and use 15 mph
     * steps, while metric and any unknown unit use 20 km/h steps. Example: 50 km/h gives 2 in
     * metric, and as 31.07 mph it also gives 2 in yards.
     */
    public static int speedBucket(double speedKmh, int desiredUnit) {
        double speed = speedKmh;

        switch (desiredUnit) {
            case Units.UNIT_YARDS:
            case Units.UNIT_FEET:
                speed = kmhToMph(speed);
                if (speed < 15.0) {
                    return 0;
                }

                if (speed < 30.0) {
                    return 1;
                }

                if (speed < 45.0) {
                    return 2;
                }

                if (speed < 60.0) {
                    return 3;
                }

                if (speed < 75.0) {
                    return 4;
                }
                return 5;

            case Units.UNIT_METRIC:
            default:
                if (speed < 20.0) {
                    return 0;
                }

                if (speed < 40.0) {
                    return 1;
                }

                if (speed < 60.0) {
                    return 2;
                }

                if (speed < 80.0) {
                    return 3;
                }

                if (speed < 100.0) {
                    return 4;
                }

        }
        // Reached only from the metric/default branch when the speed is 100 km/h or more; the
        // yards/feet branch always returns on its own.
        return 5;
    }

    /**
     * Returns meters: 50 m, 50 yd = 45.72 m, or 200 ft = 60.96 m. Unknown units get 50.
     */
    public static double rangeFor(int unit) {
        double result = 50.0;
        switch (unit) {
            case Units.UNIT_METRIC:
                result = 50.0;
                break;
            case Units.UNIT_YARDS:
                result = yardsToMeters(50.0);
                break;
            case Units.UNIT_FEET:
                result = feetToMeters(200.0);
                break;
        }
        return result;
    }

    /**
     * Buckets from 0 to 4 by a distance in meters, judged in the chosen unit. Metric and yards
     * share the 300/1000/10000/100000 limits, each in its own unit; feet uses
     * 1000/3000/30000/300000 ft. Example: 280 m gives 0 in metric, but as 306.2 yd it gives 1 in
     * yards. Unknown units always give 0.
     */
    public static int distanceBucket(double distance, int unit) {
        switch (unit) {
            case Units.UNIT_METRIC:
                if (distance < 300.0) {
                    return 0;
                }

                if (distance < 1000.0) {
                    return 1;
                }

                if (distance < 10000.0) {
                    return 2;
                }

                if (distance < 100000.0) {
                    return 3;
                }
                return 4;
            case Units.UNIT_YARDS:
                distance = metersToYards(distance);
                if (distance < 300.0) {
                    return 0;
                }

                if (distance < 1000.0) {
                    return 1;
                }

                if (distance < 10000.0) {
                    return 2;
                }

                if (distance < 100000.0) {
                    return 3;
                }
                return 4;
            case Units.UNIT_FEET:

                distance = metersToFeet(distance);
                if (distance < 1000.0) {
                    return 0;
                }

                if (distance < 3000.0) {
                    return 1;
                }

                if (distance < 30000.0) {
                    return 2;
                }

                if (distance < 300000.0) {
                    return 3;
                }

                return 4;
            default:
                return 0;
        }
    }

    /**
     * Unknown unit codes return the meters unchanged.
     */
    public static double toUnit(double meters, int unitType) {
        switch (unitType) {
            case Units.UNIT_METRIC:
                return meters;
            case Units.UNIT_YARDS:
                return metersToYards(meters);
            case Units.UNIT_FEET:
                return metersToFeet(meters);
            default:
                return meters;
        }
    }

    /**
     * Rounds value down to a step chosen by the band that distance falls in, and returns meters
     * for every unit. The cast binds to value before the integer division, so the fraction is
     * dropped first and then the remainder, truncating toward zero. Metric example: distance 250
     * and value 257.8 give 257 / 10 * 10 = 250.
     */
    public static double roundToUnit(double distance, double value, int unitType) {
        switch (unitType) {
            // The default label sits above UNIT_METRIC with no break, so unknown units run the
            // metric branch.
            default:

            case Units.UNIT_METRIC:
                if (distance < 300.0) {
                    return (int) value / 10 * 10;
                }

                if (distance < 1000.0) {
                    return (int) value / 50 * 50;
                }

                if (distance < 10000.0) {
                    return (int) value / 100 * 100;
                }

                if (distance < 100000.0) {
                    return (int) value / 1000 * 1000;
                }
                return (int) value / 10000 * 10000;

            // Both inputs are converted to yards, rounded on yard steps and converted back.
            // Example: distance and value of 500 m are 546.8 yd, which lands in the band below
            // 1000 with step 50, giving 500 yd = 457.2 m.
            case Units.UNIT_YARDS:

                distance = metersToYards(distance);
                value = metersToYards(value);

                if (distance < 300.0) {
                    return yardsToMeters((int) value / 10 * 10);
                }

                if (distance < 1000.0) {
                    return yardsToMeters((int) value / 50 * 50);
                }

                if (distance < 10000.0) {
                    return yardsToMeters((int) value / 100 * 100);
                }

                if (distance < 100000.0) {
                    return yardsToMeters((int) value / 1000 * 1000);
                }
                return yardsToMeters((int) value / 10000 * 10000);

            // Feet steps are 30, 150, 300, 3000 and 30000 ft across the feet bands. Example: 500 m
            // is 1640.4 ft, which lands in the band below 3000, and 1640 / 150 * 150 = 1500 ft =
            // 457.2 m.
            case Units.UNIT_FEET:

                distance = metersToFeet(distance);
                value = metersToFeet(value);

                if (distance < 1000.0) {
                    return feetToMeters((int) value / 30 * 30);
                }

                if (distance < 3000.0) {
                    return feetToMeters((int) value / 150 * 150);
                }

                if (distance < 30000.0) {
                    return feetToMeters((int) value / 300 * 300);
                }

                if (distance < 300000.0) {
                    return feetToMeters((int) value / 3000 * 3000);
                }
                return feetToMeters((int) value / 30000 * 30000);

        }
    }

    /**
     * Returns meters: 200 m, 200 yd = 182.88 m, or 700 ft = 213.36 m. Unknown units get 200.
     */
    public static double spanFor(int unit) {
        double result = 200.0;
        switch (unit) {
            case Units.UNIT_YARDS:
                result = yardsToMeters(200.0);
                break;

            case Units.UNIT_FEET:
                result = feetToMeters(700.0);
                break;
            case Units.UNIT_METRIC:
            default:
                result = 200.0;
        }
        return result;
    }

    /**
     * Divides time by 16.5, truncates to a whole number, then multiplies by 1000 to get Date
     * milliseconds; e.g. 33.0 gives 2 and Date(2000).
     */
    public static Date toDate(double time) {
        return new Date(((long) (time / 16.5)) * 1000);
    }

    /**
     * Goes through copyLocation, so the copy keeps accuracy, speed and time but takes the new
     * coordinates; the original Location is not modified.
     */
    public static Location copyWithLatLon(Location original, double latitude, double longitude) {
        Location copy = copyLocation(original);
        copy.setLatitude(latitude);
        copy.setLongitude(longitude);

        return copy;
    }

    /**
     * Carries over only accuracy, altitude, bearing, coordinates, provider, speed and time.
     * Optional values are set only when present, so the copy's has-flags match the original's. A
     * null original throws NullPointerException.
     */
    public static Location copyLocation(Location original) {
        Location copy = new Location("");

        if (original.hasAccuracy()) {
            copy.setAccuracy(original.getAccuracy());
        }

        if (original.hasAltitude()) {
            copy.setAltitude(original.getAltitude());
        }

        if (original.hasBearing()) {
            copy.setBearing(original.getBearing());
        }

        copy.setLatitude(original.getLatitude());
        copy.setLongitude(original.getLongitude());
        copy.setProvider(original.getProvider());

        if (original.hasSpeed()) {
            copy.setSpeed(original.getSpeed());
        }
        copy.setTime(original.getTime());

        return copy;
    }

    /**
     * The coordinates match when both differ by less than 0.000001 degrees; null on either side
     * gives false.
     */
    public static boolean isSameLatLon(Location locationA, Location locationB) {
        if ((locationA != null) && (locationB != null)) {
            return ((Math.abs(locationA.getLatitude() - locationB.getLatitude()) < 0.000001) && (Math.abs(locationA.getLongitude() - locationB.getLongitude()) < 0.000001));
        } else {
            return false;
        }
    }


    /**
     * Great-circle distance in meters on a sphere; null on either side gives 0.
     */
    public static double distanceMeters(Location locationA, Location locationB) {
        if (locationA == null || locationB == null) return 0f;
        // Degrees to radians.
        double lat1 = Math.PI * locationA.getLatitude() / 180;
        double lat2 = Math.PI * locationB.getLatitude() / 180;
        double lon1 = Math.PI * locationA.getLongitude() / 180;
        double lon2 = Math.PI * locationB.getLongitude() / 180;

        double a = Math.cos(lat1) * Math.cos(lat2);
        double b = Math.sin(lat1) * Math.sin(lat2);
        double c = Math.cos(lon2 - lon1);
        // Despite its name this is the cosine of the central angle, used as the x term of atan2.
        double arcCos = b + (a * c);
        // Taking atan2 of the sine and cosine of the central angle stays precise for both very
        // close and nearly opposite points, where acos alone loses precision.
        double lengthAngle = Math.atan2(Math.sqrt(Math.pow(Math.sin(lon2 - lon1) * Math.cos(lat2), 2) + Math.pow(Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1), 2)), arcCos);
        // Central angle in radians times a sphere radius of 6372795 m; one degree of longitude on
        // the equator gives about 111226 m.
        double lengthMeters = lengthAngle * 6372795;

        return lengthMeters;
    }

    /**
     * 1 m/s = 3.6 km/h, so 10 m/s gives 36 km/h.
     */
    public static double msToKmh(double ms) {
        return ms * 3.6;
    }

    public static double kmhToMs(double kmh) {
        return kmh / 3.6;
    }

    public final static double metersToKm(double meters) {
        return meters / METERS_PER_KM;
    }

    public final static double metersToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    public final static double kmToMiles(double km) {
        return km / KM_PER_MILE;
    }

    public final static double metersToYards(double meters) {
        return meters / METERS_PER_YARD;
    }

    public final static double yardsToMeters(double yards) {
        return yards * METERS_PER_YARD;
    }

    public final static double metersToFeet(double meters) {
        return meters / METERS_PER_FOOT;
    }

    public final static double feetToMeters(double feet) {
        return feet * METERS_PER_FOOT;
    }

    /**
     * Divides by 1.609344, so 100 km/h gives about 62.14 mph.
     */
    public final static double kmhToMph(double kmh) {
        return kmh / KM_PER_MILE;
    }
}
