/*
 * Java handle for a native address that is filled key by key through setValueForKey, using the
 * AddressInfoKey strings as keys.
 */
package com.renrovel.libs.HWGeo.jni.Geocoding;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoAddress extends JNIObject {

    /**
     * None of these has a Java initializer, so each is null unless native code sets it;
     * configure() runs in the static block when the class loads.
     */
    public static String AddressInfoKeyLongtitude;
    public static String AddressInfoKeyLatitude;
    public static String AddressInfoKeyCountry;
    public static String AddressInfoKeyState;
    public static String AddressInfoKeySubRegion;
    public static String AddressInfoKeyCity;
    public static String AddressInfoKeyStreet;
    public static String AddressInfoKeyBuildNumber;
    public static String AddressInfoKeyPostalCode;
    public static String AddressInfoKeyPlaceName;
    public static String AddressInfoKeyPlaceDescription;
    public static String AddressInfoKeyType;
    public static String AddressInfoKeyAreaBounds;
    public static String GeoAddressTypeNone;

    protected HWGeoAddress(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoAddress() {
        super(init());
    }

    static {
        configure();
    }

    private static native void configure();

    protected static native long init();

    /**
     * Values are strings, coordinates included.
     */
    public native void setValueForKey(String key, String value);
}
