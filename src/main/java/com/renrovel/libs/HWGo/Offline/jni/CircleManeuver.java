package com.renrovel.libs.HWGo.Offline.jni;

/**
 * This maneuver drive car by traffic circle
 */
public class CircleManeuver extends HWGeoManeuver
{
    // Constructor
    public CircleManeuver() {
        // GuidanceModule looks up this class by the native class name in this package, so renaming
        // or moving it breaks that lookup.
        super( init() );
    }

    protected CircleManeuver(long nativePtr) {
        super(nativePtr);
    }

    /** Return exit number of traffic circle */
    public native int getExitNumber();
    /** Return geometry angle of the maneuver */
    public native double getGeometryAngle();
    /** Return street name of the maneuver */
    public native String getStreetName();
}
