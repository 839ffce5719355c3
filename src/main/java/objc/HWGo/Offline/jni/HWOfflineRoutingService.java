/*
 * Offline route source for HWGeoRouter, built natively from a provider id, a language passed by
 * native pointer and a left-hand-traffic flag. The language must not be null, because the
 * constructor reads its pointer.
 */
package objc.HWGo.Offline.jni;

import objc.HWLanguage.jni.HWLanguage;
import objc.HWRouting.jni.HWGeoRouter;
import objc.jnisupport.jni.JNIObject;

public class HWOfflineRoutingService extends JNIObject implements HWGeoRouter.RouterSource {

    protected static native long init(String providerUid, /* HWLanguage* */ long language, boolean isLeftHandTraffic);
    protected HWOfflineRoutingService(long ptr) {
        super(ptr);
    }

    public HWOfflineRoutingService(String providerUid, HWLanguage language, boolean isLeftHandTraffic) {
        super(HWOfflineRoutingService.init(providerUid, language.getNativePtr(), isLeftHandTraffic));
    }
}
