/*
 * Java handle for a native provider that plays a stored track back as locations, with play, pause,
 * stop, next and speed controls all handled in native code. A track is installed with setTrack,
 * which passes on only its native pointer. Playback state, such as play mode and current index, is
 * read back through the native getters. An instance either owns a fresh native object from init()
 * or wraps an existing pointer, such as the shared one from getInstance().
 */
package com.renrovel.libs.HWGeo.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoTrackLocationProvider extends JNIObject implements HWGeoLocator.HWGeoLocationProvider {

    /**
     * Play-mode codes 0 to 4, fixed in Java unlike the other public constants here.
     */
    public static final int HWGeoTrackLocationProviderPlayModePause = 0;
    public static final int HWGeoTrackLocationProviderPlayModePlay = 1;
    public static final int HWGeoTrackLocationProviderPlayModeRewind = 2;
    public static final int HWGeoTrackLocationProviderPlayModeStop = 3;
    public static final int HWGeoTrackLocationProviderPlayModeNext = 4;

    /**
     * No Java initializer, so it stays null unless native code assigns it; configure() runs in the
     * static block when the class loads.
     */
    public static String ObservingKeyCurrentLocationIndex;

    public HWGeoTrackLocationProvider() {
        super(init());
    }

    protected HWGeoTrackLocationProvider(long nativePtr) {
        super(nativePtr);
    }

    // Wraps the shared native provider instance
    public static HWGeoTrackLocationProvider getInstance() {
        return getObject(getInstancePtr(), HWGeoTrackLocationProvider.class);
    }

    /**
     * A null track is ignored, so any track already installed stays in place.
     */
    public void setTrack(HWGeoTrack track) {
        if (track != null) {
            installTrack(track.getNativePtr());
        }
    }

    static {
        configure();
    }

    private static native void configure();

    private static native long init();

    private static native long getInstancePtr();

    public native void setEmulationSpeed(double emulationSpeed);

    public native void setEnableEmulationSpeed(boolean enableEmulationSpeed);

    public native void setEnableOverrideCourse(boolean enableOverrideCourse);

    public native double getEmulationSpeed();

    public native boolean isEmulateSpeed();

    public native int getActiveTrackLocationsCount();

    public native int getActiveTrackLocationsCurrentIndex();

    public native int getPlayMode();

    public native void startEmulation();

    public native void start2xEmulation();

    public native void stopEmulation();

    public native void pauseEmulation();

    public native void nextEmulation();

    public native boolean isOverrideCourse();

    public native void setCurrentLocationIndex(int currentLocationIndex);

    private native void installTrack(long trackPtr);

}
