/*
 * Wraps a native address object and declares string keys for address sub-types, place types and
 * property names. The static block runs configure() once when the class loads. The public
 * constructor gets a new pointer from this class's own init(). The protected one adopts an
 * existing pointer.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudAddress extends CloudBaseObject {
    /**
     * Runs once during class initialization, so configure() has returned before any constructor
     * runs.
     */
    static
    {
        configure();
    }

    public CloudAddress()
    {
        super(init());
    }

    protected CloudAddress(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static void configure();

    /**
     * These are not final and are never assigned in Java, so each reads as null unless native code
     * stores a value.
     */
    public static String AddressSubTypeSaved;
    public static String AddressSubTypeFavorite;
    public static String AddressSubTypeHome;
    public static String AddressSubTypeWork;
    public static String AddressSubTypeLocal;

    public static String AddressTypeNone;
    public static String AddressTypeGasStation;
    public static String AddressTypeBank;
    public static String AddressTypePharmacy;
    public static String AddressTypeStore;
    public static String AddressTypeAirport;
    public static String AddressTypeParking;
    public static String AddressTypeCarService;
    public static String AddressTypeFood;
    public static String AddressTypeHotel;

    public static String AddressPropTypeTitle;
    public static String AddressPropTypePlaceName;
    public static String AddressPropTypeStreet;
    public static String AddressPropTypeType;
    public static String AddressPropTypeSubType;
    public static String AddressPropTypeCountry;
    public static String AddressPropTypeSubRegion;
    public static String AddressPropTypeCity;
    public static String AddressPropTypeState;
    public static String AddressPropTypePostalCode;
    public static String AddressPropTypeBuildNumber;

    public static String AddressPropTypeLat;
    public static String AddressPropTypeLon;

    protected native static long init();
}
