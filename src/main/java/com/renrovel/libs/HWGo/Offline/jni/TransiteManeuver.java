/*
 * Maneuver backed by a native object that adds its street name and transit number.
 */
package com.renrovel.libs.HWGo.Offline.jni;

public class TransiteManeuver extends HWGeoManeuver {

    public TransiteManeuver() {
        super(init());
    }

    protected TransiteManeuver(long ptr) {
        super(ptr);
    }

    public native String getStreetName();

    public native int getTransiteNumber();

}
