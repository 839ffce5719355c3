/*
 * Navigator module exposing the next maneuver and the distance to it, the active detailed track
 * part and maneuver track part, and an outrunning location with its index and distance. Object
 * getters wrap native pointers into Java types; numeric getters are plain native calls.
 */
package objc.HWNavigation.jni;

import android.location.Location;

import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWGeoCore.jni.ReferencedGeoTrack;
import objc.jnisupport.jni.JNIObject;

public class HUDGeoNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {
    public static final String ModuleKey = "HUDGeoNavigatorModuleKey";

    static {
        // configure() runs once at class initialization, before any observing key below can be
        // read; no Java statement in this class assigns those keys. Static initializers run in
        // source order, so giving a key field an initializer such as "= null" would run after
        // configure() and overwrite anything it had set.
        configure();
    }
    public static String ObservingKeyNextManeuver;
    public static String ObservingKeyDistanceToNextManeuver;
    public static String ObservingKeyActiveDetailedTrackPart;
    public static String ObservingKeyOutrunningLocation;

    protected HUDGeoNavigatorModule(long ptr) {
        super(ptr);
    }

    private native static void configure();
    private native static long init();

    private native long getActiveDetailedTrackPartPtr();
    private native long getActiveDetailedManeuverTrackPartPtr();
    private native long getOutrunningLocationPtr();
    private native long getNextManeuverPtr();

    public native int getDistanceTypeForNextManeuver();
    public native double getDistanceToNextManeuver();
    public native int getCurrentManeuverIndex();
    public native int getIndexForOutrunningLocation();
    public native double getOutrunningDistance();
    public native double getUpdateLocationsInterval();

    public GeoTrack getActiveDetailedTrackPart() {
        return (GeoTrack) wrapObject(getActiveDetailedTrackPartPtr(), ReferencedGeoTrack.class);
    }

    public HWGeoManeuverTrackPart getActiveDetailedManeuverTrackPart() {
        return (HWGeoManeuverTrackPart) wrapObject(getActiveDetailedManeuverTrackPartPtr(), HWGeoManeuverTrackPart.class);
    }

    public HWGeoManeuver getNextManeuver() {
        return (HWGeoManeuver) wrapObject(getNextManeuverPtr(), HWGeoManeuver.class);
    }

    public Location getOutrunningLocation() {
        HWLocation lastLoc = (HWLocation) wrapObject(getOutrunningLocationPtr(), HWLocation.class);
        // Returns null when nothing is wrapped, unlike MapGeoNavigatorModule, which returns an
        // empty Location in that case.
        return lastLoc == null ? null : lastLoc.getAndroidLocation();
    }

    public HUDGeoNavigatorModule() {
        super(init());
    }
}
