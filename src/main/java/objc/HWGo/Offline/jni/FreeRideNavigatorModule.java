/*
 * Navigator module for free riding that exposes a native drive location, a detailed track and a
 * location index. The static configure call fills the two observing keys before they can be read.
 * Pointer getters are wrapped into Java types, and the drive location is converted to an Android
 * Location.
 */
package objc.HWGo.Offline.jni;

import android.location.Location;

import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWGeoCore.jni.ReferencedGeoTrack;
import objc.HWNavigation.jni.HWGeoNavigator;
import objc.jnisupport.jni.JNIObject;

public class FreeRideNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {

    static {
        configure();
    }

    // Set by the native configure()
    public static String ObservingKeyDetalisedLocations;
    public static String ObservingKeyDriveLocation;

    public final static String ModuleKey = "FreeRideNavigatorModule";

    private static native void configure();
    public native void isAnimationPaused(boolean isAnimPaused);
    private native long getDriveLocationPtr();
    private native long getDetalisedTrackPtr();
    public native int getLocationIndex();
    private static native long init();
    protected FreeRideNavigatorModule(long ptr) {
        super(ptr);
    }

    public FreeRideNavigatorModule() {
        super(FreeRideNavigatorModule.init());
    }

    public Location getDriveLocation() {
        HWLocation loc = JNIObject.wrapObject(getDriveLocationPtr(), HWLocation.class);
        // When wrapping yields null, null is returned instead of calling getAndroidLocation on it.
        return loc == null ? null : loc.getAndroidLocation();
    }

    public GeoTrack getDetalisedTrack() {
        // Wrapped as a ReferencedGeoTrack and returned under its GeoTrack type.
        return JNIObject.wrapObject(getDetalisedTrackPtr(), ReferencedGeoTrack.class);
    }

}
