/*
 * Navigator module that reports jam factors along the route and the current position within them.
 * Native configure runs once at class load. The public constructor creates a fresh native module,
 * and the protected one adopts a pointer.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class TrafficNavigatorModule extends HWGeoNavigatorModule {

    public final static String ModuleKey = "TrafficNavigatorModuleKey";

    public static String ObservingKeyJamFactorArray;
    public static String ObservingKeyCurrentPosition;

    static {
        configure();
    }

    private static native void configure();

    protected static native long init();

    public TrafficNavigatorModule() {
        super(init());
    }

    protected TrafficNavigatorModule(long ptr) {
        super(ptr);
    }

    private native long[] getJamFactorArrayPtr();

    /**
     * Wraps each pointer from the native jam factor array as a traffic info object.
     */
    public List<HWGeoTrafficInfo> getLocation() {
        return JNIObject.getObjects(getJamFactorArrayPtr(), HWGeoTrafficInfo.class);
    }

    public native int getCurrentPosition();

}
