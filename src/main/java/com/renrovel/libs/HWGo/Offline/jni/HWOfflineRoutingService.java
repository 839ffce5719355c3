/*
 * Wraps a native offline routing service so the geo router can use it as a routing service. The
 * public constructor hands the camera and user speed file paths, the language's native pointer,
 * the camera flag and the minimum speeding limit to native init, so language must be non-null. The
 * protected constructor adopts an existing native pointer.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWOfflineRoutingService extends JNIObject implements HWGeoRouter.HWGeoRoutingService {

    public HWOfflineRoutingService(String cameraFile, String userSpeedFile, HWLanguage language,
                                   boolean cameraEnabled, int minSpeedingLimit) {
        super(init(cameraFile, userSpeedFile, language.getNativePtr(), cameraEnabled, minSpeedingLimit));
    }

    protected HWOfflineRoutingService(long ptr) {
        super(ptr);
    }

    protected static native long init(String cameraFile, String userSpeedFile,
                                      long language, boolean cameraEnabled,
                                      int minSpeedingLimit);
}
