/*
 * Wraps a native route object and declares string keys for route types, data providers and route
 * properties. Class initialization runs configure() once through the static block. The
 * constructors then hand CloudBaseObject a pointer, either a new one from this class's init() or
 * an existing one.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudRoute extends CloudBaseObject {
    static
    {
        configure();
    }

    public CloudRoute()
    {
        super(init());
    }

    protected CloudRoute(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static void configure();

    /**
     * These are not final and are not assigned in Java, so they read as null unless native code
     * stores values. Reading any of them from another class first triggers the static block, so
     * configure() has already run.
     */
    public static String RouteTypeFavorite;
    public static String RouteTypeLocal;

    public static String RouteDataProviderOSRM;
    public static String RouteDataProviderGraphhopper;

    public static String RoutePropTypeTitle;
    public static String RoutePropTypeType;
    public static String RoutePropTypeDataprovider;
    public static String RoutePropTypeDistance;
    public static String RoutePropTypeTime;
    public static String RoutePropTypeTrafficIndex;
    public static String RoutePropTypePriority;
    public static String RoutePropTypeCreateDateTime;

    public static String RoutePropTypeFuelValue;
    public static String RoutePropTypeFuelOriginalCost;
    public static String RoutePropTypeFuelConvertedCost;
    public static String RoutePropTypeCurrency;
    public static String RoutePropTypeCurrencyConvertion;

    public static String RoutePropTypeLat;
    public static String RoutePropTypeLon;

    public static String RoutePropTypeOriginalStartLocation;
    public static String RoutePropTypeOriginalFinishLocation;
    public static String RoutePropTypeOriginalTransiteLocations;

    public static String RoutePropTypeETA;

    public static String RoutePropTypeTrafficData;
    public static String RoutePropTypeGuidances;
    public static String RoutePropTypeMapRegions;
    public static String RoutePropTypeCoordinates;

    protected native static long init();
}
