/*
 * Wraps a native provider that plays back a recorded track as locations. configure runs once in
 * the static block. getInstance reaches a shared native instance, and setTrack installs a track
 * before the emulation methods start, pause, step or stop playback. Speed emulation and course
 * override are switched on or off and read back as native state.
 */
package objc.HWGeoCore.jni;

import objc.jnisupport.jni.JNIObject;

public class HWGeoTrackLocationProvider extends JNIObject implements HWGeoLocator.LocationProvider {

    static {
        configure();
    }

    private native static void configure();

    public HWGeoTrackLocationProvider() {
        super(init());
    }

    protected HWGeoTrackLocationProvider(long nativePtr) {
        super(nativePtr);
    }

    public static final int HWGeoTrackLocationProviderPlayModePause = 0;
    public static final int HWGeoTrackLocationProviderPlayModePlay = 1;
    public static final int HWGeoTrackLocationProviderPlayModeRewind = 2;
    public static final int HWGeoTrackLocationProviderPlayModeStop = 3;
    public static final int HWGeoTrackLocationProviderPlayModeNext = 4;

    public static String ObservingKeyCurrentLocationIndex;

    private native static long init();
    private native static long getInstancePtr();

    public static HWGeoTrackLocationProvider getInstance() {
        // Wraps the pointer that native code returns for its shared instance instead of creating a
        // new native object.
        return wrapObject(getInstancePtr(), HWGeoTrackLocationProvider.class);
    }

    public native int getActiveTrackLocationsCount();
    public native int getActiveTrackLocationsCurrentIndex();
    public native double getEmulationSpeed();
    public native int getPlayMode();
    public native void setCurrentLocationIndex(int index);
    public native boolean isEmulateSpeed();
    /**
     * Reads back the flag set by setEnableOverrideCourse.
     */
    public native boolean isOverrideCourse();
    public native void setEmulationSpeed(double speed);
    public native void setEnableEmulationSpeed(boolean useOriginalTimestamp);
    public native void setEnableOverrideCourse(boolean enable);

    public native void startEmulation();
    public native void start2xEmulation();
    public native void stopEmulation();
    public native void nextEmulation();
    public native void pauseEmulation();

    private native void installTrack(long trackPtr);
    public void setTrack(GeoTrack track) {
        // A null track is ignored and no native call is made.
        if (track != null) { installTrack(track.getNativePtr()); }
    }
}
