/*
 * Address model peer. The static block runs native configure() when the class loads, before any
 * constructor. The public String constants for address types and property keys have no Java
 * initializers. The public constructor gets a new native object from init().
 */
package objc.HWCloud.Models.jni;

public class CloudAddress extends CloudBaseObject
{
    public static String AddressTypeHome;
    public static String AddressTypeWork;
    public static String AddressTypeSaved;
    public static String AddressTypeLocal;
    public static String AddressTypeFavorite;

    public static String AddressPropTypeType;
    public static String AddressPropTypeStreet;
    public static String AddressPropTypePlaceName;
    public static String AddressPropTypeCity;
    public static String AddressPropTypeSubRegion;
    public static String AddressPropTypeState;
    public static String AddressPropTypeCountry;
    public static String AddressPropTypePostalCode;
    public static String AddressPropTypeTitle;
    public static String AddressPropTypeLat;
    public static String AddressPropTypeLon;
    public static String AddressPropTypeBuildNumber;

    static
    {
        configure();
    }

    /**
     * Adopts an existing native handle instead of creating one.
     */
    protected CloudAddress(long nativeHandle)
    {
        super(nativeHandle);
    }

    protected static native long init();
    protected static native void configure();
    public CloudAddress()
    {
        super(init());
    }
}
