/*
 * Maneuver backed by a native object that adds its street name and geometry angle.
 */
package com.renrovel.libs.HWGo.Offline.jni;

public class StreetManeuver extends HWGeoManeuver {

    public StreetManeuver() {
        super(init());
    }

    protected StreetManeuver(long ptr) {
        super(ptr);
    }

    public native String getStreetName();

    public native double getGeometryAngle();

}
