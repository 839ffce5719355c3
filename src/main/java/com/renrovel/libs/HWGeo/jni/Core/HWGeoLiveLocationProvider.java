/*
 * A location provider backed by a native track player. A track is installed by its native pointer.
 * The native side replays its locations with play, double-speed, pause, stop, step and auto
 * controls, and reports the location count and current index.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoLiveLocationProvider extends JNIObject implements HWGeoLocator.HWGeoLocationProvider {

    //region JNI Constructors

    protected HWGeoLiveLocationProvider(long nativePointer) {
        super(nativePointer);
    }

    protected static native long init();
    public HWGeoLiveLocationProvider() {
        super(HWGeoLiveLocationProvider.init());
    }

    //endregion

    //region Play Mode

    public static final int HWGeoLiveLocationProviderPlayModePause = 0;
    public static final int HWGeoLiveLocationProviderPlayModePlay = 1;
    /**
     * These numbers differ from the play modes of HWGeoManualLocationProvider, where 2 means Next,
     * so the two sets are not interchangeable.
     */
    public static final int HWGeoLiveLocationProviderPlayModePlay2x = 2;
    public static final int HWGeoLiveLocationProviderPlayModeStop = 3;
    public static final int HWGeoLiveLocationProviderPlayModeNext = 4;
    public static final int HWGeoLiveLocationProviderPlayModeAuto = 5;

    //endregion

    //region Observing Keys

    public static String ObservingKeyCurrentLocationIndex;

    private static native void configure();

    static {
        // Runs native configure() at class load. ObservingKeyCurrentLocationIndex is never
        // assigned in Java, so it stays null unless native code sets it.
        HWGeoLiveLocationProvider.configure();
    }

    //endregion

    //region JNI Methods - Live Track Installing

    public void setLiveTrack(HWGeoTrack liveTrack) {
        // Only the track's native pointer is passed; a null track throws NullPointerException
        // here.
        installLiveTrack(liveTrack.getNativePtr());
    }

    private native void installLiveTrack(long nativePointer);

    //endregion

    //region JNI Methods Track Getting

    private native long getLiveTrackPtr();
    public HWGeoTrack getLocation() {
        // Despite its name, this returns the installed track wrapped as HWGeoTrack, not a
        // location.
        return JNIObject.getObject(getLiveTrackPtr(), HWGeoTrack.class);
    }

    //endregion

    //region JNI Methods - Playing and Location

    public native int getPlayMode();
    public native int getLocationsCount();
    public native int getLocationsCurrentIndex();
    public native void setCurrentLocationIndex(int index);

    public native void startEmulationWithXSpeed(int xSpeed);
    public native void pauseEmulation();
    public native void stopEmulation();
    public native void nextEmulation();
    public native void autoEmulation();

    //endregion

}
