/*
 * Route returned by a server, backed by a native object, that also exposes the map regions it
 * crosses. One constructor creates a fresh native route and the other adopts an existing pointer.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRoute;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class HWServerGeoRoute extends HWGeoRoute {

    protected static native long init();

    public HWServerGeoRoute() {
        super(init());
    }

    protected HWServerGeoRoute(long ptr) {
        super(ptr);
    }

    /**
     * Wraps each native pointer in the returned array as a region object.
     */
    public List<HWGeoRegion> getMapRegions() {
        return JNIObject.getObjects(getMapHashesPtrs(), HWGeoRegion.class);
    }

    private native long[] getMapHashesPtrs();

}
