/*
 * Reads a maneuver's street name by handing the HWGeoManeuver's native pointer to a static native
 * lookup.
 */
package objc.HWGo.UIModels.jni;

import objc.HWGo.Offline.jni.HWGeoManeuver;

public class UIManeuver {
    private static native String getStreetNameForManeuver(long maneuver);

    public static String getManeuverStreetName(HWGeoManeuver maneuver) {
        return getStreetNameForManeuver(maneuver.getNativePtr());
    }
}
