/*
 * Wraps a native provider whose position is set by hand through latitude, longitude and course
 * setters. Playback is controlled by the start, pause and next calls, and getPlayMode reads the
 * result from native code.
 */
package objc.HWGeoCore.jni;

import objc.jnisupport.jni.JNIObject;

public class HWGeoManualLocationProvider extends JNIObject implements HWGeoLocator.LocationProvider {
    protected HWGeoManualLocationProvider(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoManualLocationProvider() {
        super(init());
    }

    public static final int HWGeoManualLocationProviderPlayModePause = 0;
    public static final int HWGeoManualLocationProviderPlayModePlay = 1;
    public static final int HWGeoManualLocationProviderPlayModeNext = 2;

    protected native static long init();

    public native void startEmulation();

    public native void pauseEmulation();

    public native void nextEmulation();

    public native int getPlayMode();

    /**
     * Latitude and longitude are set by separate calls, so moving the position takes two calls.
     */
    public native void setLatitude(double latitude);

    public native void setLongitude(double longitude);

    public native void setActiveCourse(double course);
    public native double getActiveCourse();
}
