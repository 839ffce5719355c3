/*
 * Route model peer with public String constants for route types, property keys and data providers.
 * None is assigned in Java, and the static block calls native configure() at class load, ahead of
 * any constructor. The public constructor makes a fresh native object with init(); the protected
 * one wraps an existing handle.
 */
package objc.HWCloud.Models.jni;

public class CloudRoute extends CloudBaseObject
{
    public static String RouteTypeLocal;
    public static String RouteTypeFavorite;

    public static String RoutePropTypeType;
    public static String RoutePropTypeTitle;
    public static String RoutePropTypeDistance;
    public static String RoutePropTypeTime;
    public static String RoutePropTypeGuidances;
    public static String RoutePropTypeCoordinates;
    public static String RoutePropTypeMapRegions;
    public static String RoutePropTypeLat;
    public static String RoutePropTypeLon;
    public static String RoutePropTypeCreateDateTime;
    public static String RoutePropTypePriority;

    public static String RoutePropTypeDataprovider;
    public static String RouteDataProviderGraphhopper;
    public static String RouteDataProviderOSRM;

    static
    {
        configure();
    }

    protected CloudRoute(long nativeHandle)
    {
        super(nativeHandle);
    }

    protected static native long init();
    protected static native void configure();
    public CloudRoute()
    {
        super(init());
    }
}
