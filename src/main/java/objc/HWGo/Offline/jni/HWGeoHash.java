/*
 * Read-only Java wrapper around a native geohash that exposes only its string identifier.
 */
package objc.HWGo.Offline.jni;

import objc.jnisupport.jni.JNIObject;

public class HWGeoHash extends JNIObject {

    public native String getIdentifier();

    protected HWGeoHash(long ptr) {
        super(ptr);
    }

}
