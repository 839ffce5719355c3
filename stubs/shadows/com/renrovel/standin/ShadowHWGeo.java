package com.renrovel.standin;

import com.renrovel.libs.HWGeo.jni.Core.HWGeo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core behind HWGeo: configure sets the constants the Java side
 * compares and stores (distance systems and map offset modes as distinct numbers in the order the
 * settings list them, the error domain, the fuel type names), and the fuel unit conversions are
 * plain arithmetic (US gallons, statute miles).
 */
@Implements(HWGeo.class)
public class ShadowHWGeo {
    static final double LITERS_IN_GALLON = 3.785411784;

    @Implementation
    protected static void configure() {
        HWGeo.HWGeoMapOffsetOff = 0;
        HWGeo.HWGeoMapOffsetOn = 1;
        HWGeo.HWGeoMapOffsetAuto = 2;
        HWGeo.HWGeoDistanceSystemMetrical = 0;
        HWGeo.HWGeoDistanceSystemImperialWithFoots = 1;
        HWGeo.HWGeoDistanceSystemImperialWithYards = 2;
        HWGeo.ErrorDomain = "HWGeo";
        HWGeo.HWFuelTypeGasoline = "Gasoline";
        HWGeo.HWFuelTypeDiesel = "Diesel";
        HWGeo.HWFuelTypeElectricity = "Electricity";
        HWGeo.HWFuelTypeLPG = "LPG";
    }

    @Implementation
    protected static double gallonsFromLiters(double liters) {
        return liters / LITERS_IN_GALLON;
    }

    @Implementation
    protected static double litersFromGallons(double gallons) {
        return gallons * LITERS_IN_GALLON;
    }

    /** Per 100 km and per mile are reciprocal: x per 100 km gives 100 / (x * km in a mile) miles per unit. */
    private static double reciprocal(double value, double unitsPerUnit) {
        return value > 0 ? 100 * unitsPerUnit / (value * HWGeo.KILOMETERS_IN_MILE) : 0;
    }

    @Implementation
    protected static double litersPer100kmFromMPG(double fuelMPG) {
        return reciprocal(fuelMPG, LITERS_IN_GALLON);
    }

    @Implementation
    protected static double mpgFromLitersPer100Km(double litersPer100km) {
        return reciprocal(litersPer100km, LITERS_IN_GALLON);
    }

    @Implementation
    protected static double kwhPer100kmFromMilesPerKwh(double milesPerKwh) {
        return reciprocal(milesPerKwh, 1);
    }

    @Implementation
    protected static double milesPerKwhFromKwhPer100Km(double kwhPer100km) {
        return reciprocal(kwhPer100km, 1);
    }
}
