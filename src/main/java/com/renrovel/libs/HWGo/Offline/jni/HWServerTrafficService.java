/*
 * Native traffic service built from two server URL strings and a heatmap id, and usable wherever
 * the traffic calculator expects a service. The protected constructor adopts an existing pointer.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWServerTrafficService extends JNIObject implements HWGeoTrafficCalculator.HWGeoTrafficService {

    private static native long init(String novaServerURLString, String pulsarServerURLString,
                                    int heatmapId);

    public HWServerTrafficService(String novaServerURLString, String pulsarServerURLString,
                                  int heatmapId) {
        super(init(novaServerURLString, pulsarServerURLString, heatmapId));
    }

    protected HWServerTrafficService(long ptr) {
        super(ptr);
    }

}
