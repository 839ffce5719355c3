package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * Base class for maneuvers which coming along given route
 */
public class HWGeoManeuver extends JNIObject
{
    /** Direction values */
    public static int   DirectionUnknown;
    /**
     * getDirection returns one of these Direction values.
     */
    public static int   DirectionTransite;
    public static int   DirectionStright;
    public static int   DirectionLeft;
    public static int   DirectionRight;
    public static int   DirectionUTurn;

    /** Conditions */
    public static int   DifficultUnknown;
    /**
     * getDifficult returns one of these Difficult values.
     */
    public static int   DifficultEasy;
    public static int   DifficultNormal;
    public static int   DifficultHard;
    public static int   DifficultDangerous;

    /** Durations */
    public static int   DurationUnknown;
    public static int   DurationShort;
    public static int   DurationNormal;
    public static int   DurationLong;

    /** Types of maneuvers */
    public static String TypeTransiteManeuver;
    /**
     * getType returns one of these type strings.
     */
    public static String TypeStreetManeuver;
    public static String TypeCircleManeuver;
    public static String TypeHighwayManeuver;
    public static String TypeFinishManeuver;

    // Constructor
    public HWGeoManeuver() {
        // Subclasses must live in this package and carry the native class name, because
        // GuidanceModule resolves them reflectively.
        super( init() );
    }

    protected HWGeoManeuver(long nativePtr) {
        super(nativePtr);
    }

    /** Return type of this maneuver */
    public native String getType();

    /** Return direction of this maneuver */
    public native int getDirection();

    /** Difficult of this maneuver */
    public native int getDifficult();

    /** Predicted duration power of that maneuver */
    public native int getDuration();


    // ----------------------------
    //  MARK - y. Creations moethods
    // ----------------------------

    protected static native long init();

    private static native void configure();

    static {
        // Runs once at class load.
        configure();
    }
}
