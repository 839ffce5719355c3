/*
 * Route from a server that, in addition to HWGeoRoute, lists map geohashes held natively. It wraps
 * their pointers into HWGeoHash objects.
 */
package objc.HWGo.Offline.jni;

import java.util.List;

import objc.HWRouting.jni.HWGeoRoute;
import objc.jnisupport.jni.JNIObject;

public class HWServerGeoRoute extends HWGeoRoute {

    private native long[] getMapHashesPtrs();

    public List<HWGeoHash> getMapHashes() {
        return JNIObject.wrapObjects(getMapHashesPtrs(), HWGeoHash.class);
    }

    protected static native long init();
    protected HWServerGeoRoute(long ptr) {
        super(ptr);
    }

    public HWServerGeoRoute() {
        super(HWServerGeoRoute.init());
    }
}
