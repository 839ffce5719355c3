/*
 * Wraps a native geocoding service that works from offline data, usable wherever an HWGeoGeocoder
 * geocoding service is expected.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * Allow geocode location name or address to locations using offline data
 */
public class HWOfflineGeocodingService extends JNIObject implements HWGeoGeocoder.HWGeoGeocodingService
{
    /**
     * The three strings are passed unchanged to native init, whose returned pointer becomes this
     * object's handle.
     */
    public HWOfflineGeocodingService(String path, String name, String nameUnit) {
        super( init(path, name, nameUnit) );
    }

    protected HWOfflineGeocodingService(long nativePtr) {
        super(nativePtr);
    }

    static protected native long init(String path, String name, String nameUnit);
}
