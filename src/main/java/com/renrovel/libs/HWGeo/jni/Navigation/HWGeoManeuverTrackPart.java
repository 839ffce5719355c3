/*
 * Handle on a native list of maneuvers, read either all at once or one by index.
 */
package com.renrovel.libs.HWGeo.jni.Navigation;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class HWGeoManeuverTrackPart extends JNIObject {

    protected HWGeoManeuverTrackPart(long nativePtr) {
        super(nativePtr);
    }

    public List<HWGeoManeuver> getManeuvers() {
        return getObjects(getManeuversPtr(), HWGeoManeuver.class);
    }

    private native long[] getManeuversPtr();

    private native long getManeuverPtr(int index);

    /**
     * The index is passed to native code unchecked; getManeuversCount gives the count.
     */
    public HWGeoManeuver getManeuver(int index) {
        return getObject(getManeuverPtr(index), HWGeoManeuver.class);
    }

    private static native long init(long nativePtr);

    public native int getManeuversCount();

}
