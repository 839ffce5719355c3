/*
 * Navigator module built from an HWGeoNavigator and an HWGeoRouter. It exposes two native flags,
 * isLeftFromTheRoute and isRebuildingRoute, with observing keys declared beside a configure() call
 * made at class load.
 */
package objc.HWNavigation.jni;

import objc.HWRouting.jni.HWGeoRouter;
import objc.jnisupport.jni.JNIObject;

public class RebuildRouteGeoNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {
    public static final String ModuleKey = "RebuildRouteGeoNavigatorModule";

    static {
        configure();
    }

    public static String ObservingKeyIsLeftFromTheRoute;
    public static String ObservingKeyIsRebuildingRoute;

    protected RebuildRouteGeoNavigatorModule(long moduleDictPtr) {
        super(moduleDictPtr);
    }
    private native static void configure();
    private native static long init(long locatorPtr, long geoRouterPtr);

    public native boolean isLeftFromTheRoute();
    public native boolean isRebuildingRoute();

    public RebuildRouteGeoNavigatorModule(HWGeoNavigator navigator, HWGeoRouter router) {
        // The navigator's pointer goes into init's first argument, the slot named locatorPtr. Both
        // navigator and router must be non-null.
        super(init(navigator.getNativePtr(), router.getNativePtr()));
    }
}
