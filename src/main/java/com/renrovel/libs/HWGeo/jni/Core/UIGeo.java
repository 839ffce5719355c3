/*
 * Static native formatting helpers with no Java state. They read and set the current distance
 * system and fuel type, and turn speed and distance numbers into value strings, unit strings or
 * both, each taking an int type argument chosen by the caller.
 */
package com.renrovel.libs.HWGeo.jni.Core;

public class UIGeo {

    public static native int getCurrentDistanceSystem();

    public static native void setCurrentDistanceSystem(int distanceType);

    public static native String getCurrentFuelType();

    public static native void setCurrentFuelType(String fuelType);

    public static native String getUnitsForSpeed(double speed, int type);

    public static native String getUnitsForDistance(double distance, int type);

    public static native String getRoundedUnitsForDistance(double distance, int type);

    public static native String getValueForSpeed(double speed, int type);

    public static native String getValueForDistance(double distance, int type);

    public static native String getRoundedValueForDistance(double distance, int type);

    public static native String getValueAndUnitsForSpeed(double speed, int type);

    public static native String getValueAndUnitsForDistance(double distance, int type);

}
