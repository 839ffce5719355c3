/*
 * Navigator module built on a free ride module that reads guidance from native code: the current
 * and next maneuvers, the street name and the distance to the next guidance. Maneuver pointers are
 * resolved at run time to the Java class in this package whose simple name matches the native
 * object's class. Each native maneuver class therefore needs a counterpart of that name here.
 */
package objc.HWGo.Offline.jni;

import objc.HWNavigation.jni.HWGeoNavigator;
import objc.jnisupport.jni.JNIObject;

public class GuidanceModule extends JNIObject implements HWGeoNavigator.NavigatorModule {

    static {
        configure();
    }

    // Set by the native configure()
    public static String ObservingKeyDistanceToNextGuidance;
    public static String ObservingKeyStreetName;

    public final static String ModuleKey = "GuidanceModule";

    private static native void configure();

    private native long getCurrentManeuverPtr();
    private native long getNextManeuverPtr();

    // Wraps the pointer in the Java class named after its Objective-C class
    private HWGeoManeuver getManeuverByPtr(long ptr) {
        HWGeoManeuver maneuver = null;

        // A zero pointer means no maneuver. A class name with no Java counterpart also yields
        // null, because the ClassNotFoundException is swallowed.
        if (ptr != 0) {
            String cls = JNIObject.getObjcObjectClass(ptr);
            try {
                // For example, a native class named X resolves to objc.HWGo.Offline.jni.X.
                Class<?> maneuverClass = Class.forName("objc.HWGo.Offline.jni." + cls);
                maneuver = (HWGeoManeuver)JNIObject.wrapObject(ptr, maneuverClass);
            } catch (ClassNotFoundException e) {  }
        }

        return maneuver;
    }

    public HWGeoManeuver getCurrentManeuver() {
        return getManeuverByPtr(getCurrentManeuverPtr());

    }
    public HWGeoManeuver getNextManeuver() {
        return getManeuverByPtr(getNextManeuverPtr());
    }

    public native String getStreetname();
    public native double getDistanceToNextGuidance();

    private static native long init(long freerideModule);
    protected GuidanceModule(long ptr) {
        super(ptr);
    }

    /**
     * The free ride module's native pointer is read here, so that module must be constructed
     * first.
     */
    public GuidanceModule(FreeRideNavigatorModule freeRideNavigatorModule) {
        super(GuidanceModule.init(freeRideNavigatorModule.getNativePtr()));
    }

}
