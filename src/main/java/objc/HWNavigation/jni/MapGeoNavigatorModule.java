/*
 * Navigator module holding an active map track and an older one, an outrunning location and a
 * left-from-route flag. Its getters wrap native pointers into GeoTrack and
 * android.location.Location objects, and its observing keys sit beside a configure() call made at
 * class initialization.
 */
package objc.HWNavigation.jni;

import android.location.Location;

import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWGeoCore.jni.ReferencedGeoTrack;
import objc.jnisupport.jni.JNIObject;

public class MapGeoNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {
    public static final String ModuleKey = "MapGeoNavigatorModuleKey";

    static {
        // As in the other modules, no Java statement here fills the observing key fields;
        // configure() runs first at class load.
        configure();
    }
    public static String ObservingKeyActiveMapTrack;
    public static String ObservingKeyOutrunningLocation;

    protected MapGeoNavigatorModule(long ptr) {
        super(ptr);
    }

    private native static void configure();
    private native static long init();

    private native long getOldMapTrackPtr();
    private native long getActiveMapTrackPtr();
    private native long getOutrunningLocationPtr();
    public native boolean isLeftFromTheRoute();

    public GeoTrack getOldMapTrack() {
        return (GeoTrack) wrapObject(getOldMapTrackPtr(), ReferencedGeoTrack.class);
    }

    public GeoTrack getActiveMapTrack() {
        return (GeoTrack) wrapObject(getActiveMapTrackPtr(), ReferencedGeoTrack.class);
    }

    public Location getOutrunningLocation() {
        HWLocation lastLoc = (HWLocation) wrapObject(getOutrunningLocationPtr(), HWLocation.class);
        // Never returns null: when nothing is wrapped, it returns a new Location with an empty
        // provider and zero coordinates, so callers cannot detect that case with a null check.
        return lastLoc != null ? lastLoc.getAndroidLocation() : new Location("");
    }

    public MapGeoNavigatorModule() {
        super(init());
    }
}
