/*
 * Navigator module that rebuilds routes natively. It is built from a navigator, a router and a
 * free ride module whose pointers are passed to init, so all three must exist first. configure in
 * the static block fills ObservingKeyIsRebuildingRoute, isRebuildingRoute reports whether a
 * rebuild is under way, and getRebuiltRoute wraps the found track as an HWServerGeoRoute.
 */
package objc.HWGo.Offline.jni;

import objc.HWNavigation.jni.HWGeoNavigator;
import objc.HWRouting.jni.HWGeoRouter;
import objc.jnisupport.jni.JNIObject;

public class InstantRebuildRouteNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {

    static {
        configure();
    }

    // Set by the native configure()
    public static String ObservingKeyIsRebuildingRoute;
    public final static String ModuleKey = "InstantRebuildRouteNavigatorModule";

    private static native void configure();

    private native long getFindedTrackPtr();

    public HWServerGeoRoute getRebuiltRoute() {
        return JNIObject.wrapObject(getFindedTrackPtr(), HWServerGeoRoute.class);
    }

    public native boolean isRebuildingRoute();

    private static native long init(long navigator, long router, long freeRideModule);
    protected InstantRebuildRouteNavigatorModule(long ptr) {
        super(ptr);
    }
    public InstantRebuildRouteNavigatorModule(HWGeoNavigator navigator, HWGeoRouter router, FreeRideNavigatorModule freeRideModule) {
        super(InstantRebuildRouteNavigatorModule.init(navigator.getNativePtr(), router.getNativePtr(), freeRideModule.getNativePtr()));
    }

}
