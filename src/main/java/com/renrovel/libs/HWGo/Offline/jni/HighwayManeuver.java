/*
 * Maneuver backed by a native object that adds its geometry angle.
 */
package com.renrovel.libs.HWGo.Offline.jni;

public class HighwayManeuver extends HWGeoManeuver {

    public HighwayManeuver() {
        super(init());
    }

    protected HighwayManeuver(long ptr) {
        super(ptr);
    }

    public native double getGeometryAngle();

}
