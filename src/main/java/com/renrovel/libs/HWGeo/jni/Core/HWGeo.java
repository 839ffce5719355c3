/*
 * Static helpers and constants for the geo library: unit conversions, span structs, a decoder for
 * coordinate strings and a location validity check. Several fields are plain non-final statics
 * that Java never assigns. The static block calls native configure() when the class loads, which
 * happens before any of these members is first used.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class HWGeo {

    //region Static Vars

    // Empty index value
    public final static int EmptyIndex = 0x7fffffff;
    public final static double KILOMETERS_IN_MILE = 1.609344;
    public final static double METERS_IN_FOOT = 0.3048;
    public final static double METERS_IN_KILOMETER = 1000;

    // Map Offset modes
    public static int HWGeoMapOffsetOn;
    /**
     * None of these mode and system fields is final or assigned in Java, so they read 0 unless
     * native code sets them.
     */
    public static int HWGeoMapOffsetOff;
    public static int HWGeoMapOffsetAuto;

    // Distance system
    public static int HWGeoDistanceSystemImperialWithFoots;
    public static int HWGeoDistanceSystemImperialWithYards;
    public static int HWGeoDistanceSystemMetrical;

    //endregion

    //region GeoLocation Struct and constructors

    public static class HWGeoLocationDegreesSpan {
        public double longitudeSpan;
        public double latitudeSpan;
    }

    /**
     * Takes latitude first, while the struct declares longitude first; the arguments map by name.
     */
    public static HWGeoLocationDegreesSpan makeDegreesSpan(double latitudeSpan, double longitudeSpan) {
        HWGeoLocationDegreesSpan degreesSpan = new HWGeoLocationDegreesSpan();
        degreesSpan.latitudeSpan = latitudeSpan;
        degreesSpan.longitudeSpan = longitudeSpan;
        return degreesSpan;
    }

    public static class HWGeoLocationDistanceSpan {
        public double eastWestDistance;
        public double northSouthDistance;
    }

    /**
     * Takes north-south first, following the parameter names rather than the field order.
     */
    public static HWGeoLocationDistanceSpan makeDistanceSpan(double northSouthDistance, double eastWestDistance) {
        HWGeoLocationDistanceSpan distanceSpan = new HWGeoLocationDistanceSpan();
        distanceSpan.northSouthDistance = northSouthDistance;
        distanceSpan.eastWestDistance = eastWestDistance;
        return distanceSpan;
    }

    //endregion

    //region Errors

    public static String ErrorDomain;

    //endregion

    //region Configuration Methods
    private static native void configure();
    public static native double getDistanceBetweenTurnPartsForSystem(int distanceSystem);

    //endregion

    //region Conversion Methods

    public static native double gallonsFromLiters(double liters);
    public static native double litersFromGallons(double gallons);
    public static native double litersPer100kmFromMPG(double fuelMPG);
    public static native double mpgFromLitersPer100Km(double litersPer100km);
    public static native double kwhPer100kmFromMilesPerKwh(double milesPerKwh);
    public static native double milesPerKwhFromKwhPer100Km(double kwhPer100km);

    /**
     * Example: 2500 meters gives 2.5 kilometers.
     */
    public static double metersToKilometers(double meters) {
        return meters / METERS_IN_KILOMETER;
    };

    public static double metersPerSecondToKmh(double mps) {
        // 1 m/s is 3600 m per hour, which is 3.6 km/h; for example, 10 m/s gives 36 km/h.
        return mps * 3.6;
    }

    //endregion

    //region Strings methods

    /**
     * Метод декодирует закодированный в строку набор координат
     * @param geoString - geoString
     * @return массив с декодировнанной точкой
     */
    private static double[] decodeGeoStringFromObjC(String geoString, int precision) {
        // Each number is a run of characters. Subtracting 0x3F gives a value whose low 5 bits are
        // data, placed at 5-bit shifts of 0, 5, 10 and so on, and a value of 0x20 or more means
        // another chunk follows. Latitude and longitude runs alternate. The string must hold whole
        // pairs, or charAt throws.
        int len = geoString.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        List<Double> points = new ArrayList<>();
        // precision is the number of decimal digits; for example, 5 gives a multiplier of 100000.
        double multiplier = Math.pow(10, precision);

        while (index < len) {
            int shift = 0;
            int result = 0;

            while(true) {
                // Example: '@' gives b = 1, an odd result that decodes to ~0 = -1, while 'A' gives
                // b = 2, which decodes to +1. With precision 5, a latitude run of '@' moves the
                // running latitude by -0.00001.
                int b = geoString.charAt(index++) - 0x3F;
                result |= (b & 0x1f) << shift;
                shift += 5;

                if (b < 0x20) {
                    break;
                }
            }

            // The lowest bit is a sign flag. lat and lng accumulate across pairs, so each point is
            // a delta from the previous one and only the first is relative to zero.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            shift = 0;
            result = 0;

            while (true) {
                int b = geoString.charAt(index++) - 0x3F;
                result |= (b & 0x1f) << shift;
                shift += 5;

                if (b < 0x20) {
                    break;
                }
            }

            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            double lt = lat / multiplier;
            double lg = lng / multiplier;

            // The output is flat, with latitude at even indices and longitude at odd ones, so n
            // points yield 2n values.
            points.add(lt);
            points.add(lg);
        }

        double[] result = new double[points.size()];
        for (int i = 0; i  < points.size(); i++) {
            result[i] = points.get(i);
        }

        return result;
    }

    public static String HWFuelTypeGasoline;
    public static String HWFuelTypeDiesel;
    public static String HWFuelTypeElectricity;
    public static String HWFuelTypeLPG;

    //endregion

    //region Location Cheker

    /**
     * Возвращает true, если передана проинициализированная адекватная локация
     * @param location - Location для проверки
     * @return true, если передана проинициализированная адекватная локация
     */
    public static boolean isValidLocation(Location location) {
        // A latitude or longitude of exactly 0 counts as invalid. This also covers the empty
        // Location that HWGeoLocator.getLocation returns when native code has no location.
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    //endregion

    static {
        // Runs once when the class loads, so the first static access triggers native
        // configuration.
        configure();
    }
}
