/*
 * Gets a maneuver's street name by passing its native pointer to native code.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import com.renrovel.libs.HWGo.Offline.jni.HWGeoManeuver;

public class UIManeuver {

    public static String getStreetName(HWGeoManeuver maneuver) {
        return getStreetNameForManeuver(maneuver.getNativePtr());
    }

    private static native String getStreetNameForManeuver(long objectPtr);
}
