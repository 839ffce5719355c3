/*
 * Java face of the native locator: status, start and stop, speed and the current locations are
 * native calls. A provider such as AndroidLocationProvider is attached by handing its native
 * pointer to installLocationProvider. Locations come back as native HWLocation wrappers, which are
 * converted to android Location and released at once. The status and service-mode ints are
 * non-final and never assigned in Java, and the static block calls native configure() when the
 * class loads.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoLocator extends JNIObject {

    //region JNI Constructors

    protected HWGeoLocator(long nativePointer) {
        super(nativePointer);
    }

    protected static native long init();
    public HWGeoLocator() {
        super(HWGeoLocator.init());
    }

    //endregion

    //region Location Provider Interface

    public interface HWGeoLocationProvider extends JNIInterface {

    }

    //endregion

    //region Common Data Contexts

    public final static String CommonDataContextKeyGeoLocator = "GeoLocator";

    //endregion

    //region Observing Keys

    public static String ObservingKeyCurrentLocation;

    //endregion

    //region Statuses

    public static int HWGeoLocationServiceEnabledStatus;
    public static int HWGeoLocationServiceEnabledNotForAllSourcesStatus;
    public static int HWGeoLocationServiceDisabledForThisDeviceStatus;
    public static int HWGeoLocationServiceDisabledForThisApplicationStatus;
    public static int HWGeoLocationServiceUnknownStatus;

    //endregion

    //region Service Modes

    public static int HWGeoLocatorServiceModeForNavigation;
    /**
     * AndroidLocationProvider uses the navigation and routing values to pick the GPS and network
     * providers; any other mode makes it listen passively.
     */
    public static int HWGeoLocatorServiceModeForRouting;
    public static int HWGeoLocatorServiceModeForMap;

    //endregion

    //region JNI Static

    private static native void configure();

    static {
        HWGeoLocator.configure();
    }

    //endregion

    //region JNI Methods - Common

    public native int getStatus();
    public native void start(int serviceMode, String auxInfo);
    public native void stop(String auxInfo);
    public native double getCurrentSpeedInKmH();

    private native long getCurrentLocationPtr();
    public Location getLocation() {
        HWLocation location = JNIObject.getObject(getCurrentLocationPtr(), HWLocation.class);
        Location result = null;

        // With no native location, this returns a new Location with zero coordinates instead of
        // null, which HWGeo.isValidLocation treats as invalid.
        if(location != null) {
            result = HWLocation.toLocation(location);
            JNIObject.releaseObject(location);
        } else {
            result = new Location("");
        }

        return result;
    }

    private native long getOriginalLocationPtr();
    public Location getOriginalLocation() {
        // Same steps as getLocation, but read from the native original-location pointer.
        HWLocation location = JNIObject.getObject(getOriginalLocationPtr(), HWLocation.class);
        Location result = null;

        if(location != null) {
            result = HWLocation.toLocation(location);
            JNIObject.releaseObject(location);
        } else {
            result = new Location("");
        }

        return result;
    }

    //endregion

    //region JNI Methods - HWGeoLocationProvider

    private native void installLocationProvider(long nativePointer);
    public void setLocationProvider(HWGeoLocationProvider provider) {
        // Only the native pointer is passed, and this object keeps no Java reference to the
        // provider.
        installLocationProvider(provider.getNativePtr());
    }

    private native long getLocationProviderPtr();
    public HWGeoLocationProvider getLocationProvider() {
        // Looks up the installed native provider and wraps it as the interface type.
        return JNIObject.getObject(getLocationProviderPtr(), HWGeoLocationProvider.class);
    }

    //endregion
}
