package com.renrovel.libs.HWGo.Offline.jni;

/**
 * This maneuver happens before user arrive to finish of travel
 */
public class FinishManeuver extends HWGeoManeuver
{
    // Constructor
    public FinishManeuver() {
        super( init() );
    }

    /**
     * GuidanceModule finds this class by name in this package, so the name and package must stay
     * as they are.
     */
    protected FinishManeuver(long nativePtr) {
        super(nativePtr);
    }
}
