/*
 * Wraps a native list of maneuvers: getManeuver fetches one by index, and getManeuvers wraps the
 * whole pointer array into a list of HWGeoManeuver.
 */
package objc.HWNavigation.jni;

import java.util.List;

import objc.jnisupport.jni.JNIObject;

public class HWGeoManeuverTrackPart extends JNIObject {
    protected HWGeoManeuverTrackPart(long ptr) {
        super(ptr);
    }

    private native long getManeuverPtr(int index);
    private native long[] getManeuversPtr();

    private native static long init(long trackPartDictPtr);
    public native int getManeuversCount();

    public HWGeoManeuver getManeuver(int index) {
        return (HWGeoManeuver) wrapObject(getManeuverPtr(index), HWGeoManeuver.class);
    }

    public List<HWGeoManeuver> getManeuvers() {
        // The cast is unchecked; wrapObjects builds the list from the pointer array using
        // HWGeoManeuver as the element class.
        return (List<HWGeoManeuver>) wrapObjects(getManeuversPtr(), HWGeoManeuver.class);
    }
}
