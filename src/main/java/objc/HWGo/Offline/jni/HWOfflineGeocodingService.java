/*
 * Offline geocoding source created natively from a provider id string, usable wherever
 * HWGeoGeocoder expects a GeocoderContext.
 */
package objc.HWGo.Offline.jni;

import objc.HWGeocoding.jni.HWGeoGeocoder;
import objc.jnisupport.jni.JNIObject;

public class HWOfflineGeocodingService extends JNIObject implements HWGeoGeocoder.GeocoderContext {

    protected static native long init(String providerUid);
    protected HWOfflineGeocodingService(long ptr) {
        super(ptr);
    }

    public HWOfflineGeocodingService(String providerUid) {
        super(HWOfflineGeocodingService.init(providerUid));
    }
}
