/*
 * Wraps a native geocoding service so it can be passed wherever an HWGeoGeocoder geocoding service
 * is expected; the public constructor creates that native object through init.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * HWGeoGeocodingService implementation for using in HWGeoGeocoder in HWGeo module
 */
public class AndroidGeocodingService extends JNIObject implements HWGeoGeocoder.HWGeoGeocodingService
{
    public AndroidGeocodingService() {
        super( init() );
    }

    protected AndroidGeocodingService(long nativePtr) {
        super(nativePtr);
    }

    protected native static long init();
}
