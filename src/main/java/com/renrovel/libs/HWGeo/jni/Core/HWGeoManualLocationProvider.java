/*
 * A location provider whose position is set by hand. Latitude, longitude and course are pushed to
 * the native peer, which starts, pauses or steps the emulation and reports its play mode.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoManualLocationProvider extends JNIObject implements HWGeoLocator.HWGeoLocationProvider {

    //region JNI Constructors

    protected HWGeoManualLocationProvider(long nativePointer) {
        super(nativePointer);
    }

    protected static native long init();
    public HWGeoManualLocationProvider() {
        super(HWGeoManualLocationProvider.init());
    }

    //endregion

    //region Play Mode

    public static final int HWGeoManualLocationProviderPlayModePause = 0;
    public static final int HWGeoManualLocationProviderPlayModePlay = 1;
    /**
     * Here 2 means Next, while HWGeoLiveLocationProvider uses 2 for Play2x and 4 for Next.
     */
    public static final int HWGeoManualLocationProviderPlayModeNext = 2;

    //endregion

    //region JNI Methods - User Settings Update

    public native int getPlayMode();
    public native double getActiveCourse();
    public native void setActiveCourse(double activeCourse);
    public native void setLatitude(double latitude);
    public native void setLongitude(double longitude);

    //endregion

    //region JNI Methods - Playing

    public native void startEmulation();
    public native void pauseEmulation();
    public native void nextEmulation();

    //endregion

}
