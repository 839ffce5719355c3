/*
 * Wraps a native location provider that replays a live track as emulated positions. configure runs
 * once in the static block before any instance exists. A track is installed with setLiveTrack, and
 * playback is then driven by the emulation methods, whose effect shows in getPlayMode and the
 * current location index.
 */
package objc.HWGeoCore.jni;

import objc.jnisupport.jni.JNIObject;

public class HWGeoLiveLocationProvider extends JNIObject implements HWGeoLocator.LocationProvider {

    static {
        configure();
    }

    private static native void configure();

    public HWGeoLiveLocationProvider() {
        super(init());
    }

    protected HWGeoLiveLocationProvider(long nativePtr) {
        super(nativePtr);
    }

    public static final int HWGeoLiveLocationProviderPlayModePause = 0;
    public static final int HWGeoLiveLocationProviderPlayModePlay = 1;
    public static final int HWGeoLiveLocationProviderPlayModePlay2x = 2;
    public static final int HWGeoLiveLocationProviderPlayModeStop = 3;
    public static final int HWGeoLiveLocationProviderPlayModeNext = 4;
    public static final int HWGeoLiveLocationProviderPlayModeAuto = 5;

    /**
     * Has no Java initializer, so it is null unless native code assigns it.
     */
    public static String ObservingKeyCurrentLocationIndex;

    protected static native long init();

    public native int getLocationsCount();
    public native int getLocationsCurrentIndex();
    public native void setCurrentLocationIndex(int index);
    public native int getPlayMode();

    public native void startEmulation();
    public native void start2xEmulation();
    public native void stopEmulation();
    public native void nextEmulation();
    public native void pauseEmulation();
    public native void autoEmulation();

    private native void installLiveTrack(long trackPtr);
    public void setLiveTrack(GeoTrack liveTrack) {
        // Only the track's native pointer is passed; a null track throws NullPointerException
        // here, whereas HWGeoTrackLocationProvider.setTrack skips null.
        installLiveTrack(liveTrack.getNativePtr());
    }

    private native long getLiveTrackPtr();
    public GeoTrack getLiveTrack() {
        // Wraps whatever pointer native code returns as a GeoTrack.
        return wrapObject(getLiveTrackPtr(), GeoTrack.class);
    }
}
