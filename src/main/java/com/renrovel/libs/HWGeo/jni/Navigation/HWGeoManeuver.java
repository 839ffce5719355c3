/*
 * Read-only handle on a native maneuver: start and finish index, direction, difficulty and
 * duration, all as ints. Instances can only wrap existing native pointers.
 */
package com.renrovel.libs.HWGeo.jni.Navigation;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoManeuver extends JNIObject {

    /**
     * These codes have no Java initializer, so each reads 0 until native code sets it; configure()
     * in the static block runs when the class loads.
     */
    public static int HWGeoManeuverDirectionLeft;

    public static int HWGeoManeuverDirectionRight;

    public static int HWGeoManeuverDirectionStraight;

    public static int HWGeoManeuverDifficultNone;

    public static int HWGeoManeuverDifficultEasy;

    public static int HWGeoManeuverDifficultMedium;

    public static int HWGeoManeuverDifficultHard;

    public static int HWGeoManeuverDifficultSharp;
    public static int HWGeoManeuverDifficultUTurn;
    public static int HWGeoManeuverDifficultPerpendicular;

    public static int HWGeoManeuverDurationShort;
    public static int HWGeoManeuverDurationLong;
    public static int HWGeoManeuverDurationVeryLong;

    public static int HWGeoDistanceTypeSafety;
    public static int HWGeoDistanceTypeDangerous;
    public static int HWGeoDistanceTypeNone;

    protected HWGeoManeuver(long nativePtr) {
        super(nativePtr);
    }

    static {
        configure();
    }

    private static native void configure();

    /**
     * These are plain ints from native code, with no range check in Java.
     */
    public native int getStartIndex();

    public native int getFinishIndex();

    public native int getDirection();

    public native int getDifficult();

    public native int getDuration();

}
