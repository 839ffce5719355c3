package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * This module helps to identify any interesing events on the route and provides information about it
 */
public class GuidanceModule extends HWGeoNavigatorModule
{
    /** Key of preventer, which use in HWGeoNavigator */
    public static final String ModuleKey = "GuidanceModule";

    /** Key for observing distance to next guidance */
    public static String       ObservingKeyDistanceToNextGuidance;

    /**
     * @param navigator - link to HWGeoNavigator, which manage process navigation along the user route
     */
    public GuidanceModule(HWGeoNavigator navigator) {
        // navigator must be non-null because its native pointer is read before init.
        super( init(navigator.getNativePtr()) );
    }

    protected GuidanceModule(long nativePtr) {
        super(nativePtr);
    }

    /** Get next maneuver for driver */
    public HWGeoManeuver getNextGuidance(){
        // Returns null when there is no next maneuver (pointer 0) or when no Java class matches
        // the native one.
        return createManeuver(getNextGuidancePtr());
    }

    /** Get maneuver, which coming after the next maneuver for driver */
    public HWGeoManeuver getAfterTheNextGuidance() {
        return createManeuver(getAfterTheNextGuidancePtr());
    }

    private native static long init(long naviatorPtr);
    private static native void configure();

    /** Distance to next guidance maneuver */
    public native double getDistanceToNextGuidance();

    // Internal Methods
    private native long getAfterTheNextGuidancePtr();
    private native long getNextGuidancePtr();

    // Static Constructor
    static {
        configure();
    }

    // Build new maneuver
    private HWGeoManeuver createManeuver(long maneuverPtr) {
        // Prepare maneuver
        HWGeoManeuver maneuver = null;

        // Try to create
        if ( (maneuverPtr) != 0 ) {
            // Get maneuver type
            String clName = JNIObject.getObjcObjectClass(maneuverPtr);

            try {
                // The native class name is mapped to a class of the same simple name in this
                // package. For example, "CircleManeuver" resolves to
                // com.renrovel.libs.HWGo.Offline.jni.CircleManeuver. If no such class exists, the
                // catch leaves maneuver null.
                maneuver = (HWGeoManeuver) JNIObject.getObject(maneuverPtr, (Class) Class.forName("com.renrovel.libs.HWGo.Offline.jni." + clName));
            } catch (ClassNotFoundException e) {
                // HWGeoManeuver is not found in java application
                // You need reimplement it
            }
        }

        return maneuver;
    }
}
