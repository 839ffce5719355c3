/*
 * Navigator module that combines a navigator, a router and a traffic calculator in native code. It
 * exposes the track it has found and whether a route rebuild is in progress. Its native configure
 * runs once when the class loads.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class InstantRebuildRouteNavigatorModule extends HWGeoNavigatorModule {

    public final static String ModuleKey = "InstantRebuildRouteNavigatorModule";

    static {
        configure();
    }

    private static native void configure();

    private static native long init(long navigatorPtr, long routerPtr, long calculatorPtr);

    public InstantRebuildRouteNavigatorModule(HWGeoNavigator navigator, HWGeoRouter router,
                                              HWGeoTrafficCalculator calculator) {
        // All three arguments must be non-null, because only their native pointers are passed to
        // init.
        super(init(navigator.getNativePtr(), router.getNativePtr(), calculator.getNativePtr()));
    }

    protected InstantRebuildRouteNavigatorModule(long ptr) {
        super(ptr);
    }

    /**
     * Wraps the found track's native pointer as a server route.
     */
    public HWServerGeoRoute getLocation() {
        return JNIObject.getObject(getFindedTrackPtr(), HWServerGeoRoute.class);
    }

    private native long getFindedTrackPtr();

    public native boolean isRebuildingRoute();

    public static String ObservingKeyIsRebuildingRoute;

}
