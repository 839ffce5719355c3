/*
 * Java handle for the native geo locator, which holds the active location provider and the current
 * position. Callers install a provider, then start and stop the locator with a service mode and an
 * identifier; status, speed and course come directly from native code. The static block runs
 * configure before first use. The mode and status ints have no Java initializers, so they stay 0
 * unless native code sets them.
 */
package objc.HWGeoCore.jni;

import android.location.Location;

import objc.jnisupport.jni.JNIInterface;
import objc.jnisupport.jni.JNIObject;

public class HWGeoLocator extends JNIObject {

    public static final String CommonDataContextKeyGeoLocator = "CommonDataContextKeyGeoLocator";

    public static String ObservingKeyCurrentLocation;

    public static int HWGeoLocatorServiceModeForNavigation;
    public static int HWGeoLocatorServiceModeForRouting;
    public static int HWGeoLocatorServiceModeForMap;

    public static int HWGeoLocationServiceEnabledStatus;
    public static int HWGeoLocationServiceDisabledForThisApplicationStatus;
    public static int HWGeoLocationServiceEnabledNotForAllSourcesStatus;
    public static int HWGeoLocationServiceDisabledForThisDeviceStatus;
    public static int HWGeoLocationServiceUnknownStatus;

    protected native static long init();

    private static native void configure();

    static {
        configure();
    }

    public HWGeoLocator() {
        super(init());
    }

    protected HWGeoLocator(long nativePtr) {
        super(nativePtr);
    }

    private native long getLocationProviderPtr();

    public LocationProvider getLocationProvider() {
        // Wraps the native provider pointer as the LocationProvider interface type.
        return wrapObject(getLocationProviderPtr(), LocationProvider.class);
    }

    private native void installLocationProvider(long geoLocationProviderPtr);

    public void setLocationProvider(LocationProvider locationProvider) {
        installLocationProvider(locationProvider.getNativePtr());
    }

    private native long getCurrentLocationPtr();

    public Location getCurrentLocation() {
        HWLocation loc = (HWLocation)wrapObject(getCurrentLocationPtr(), HWLocation.class);
        // When native code has no current location, returns a fresh Location with default fields
        // instead of null, so callers need no null check.
        return loc != null ? loc.getAndroidLocation() : new Location("");
    }

    public native void start(int serviceMode, String identifier);
    public native void stop(String identifier);

    public native int getStatus();

    public native double getCurrentSpeed();

    public native double getCurrentCourse();

    /**
     * Marker for objects that can be installed as the locator's provider; all four provider
     * classes here implement it.
     */
    public interface LocationProvider extends JNIInterface {}
}
