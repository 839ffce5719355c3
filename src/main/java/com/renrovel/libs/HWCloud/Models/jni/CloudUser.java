/*
 * Wraps a native user object. Static fields hold option names, property-key names and two double
 * settings. Instance methods read and write the auth type, email and password through native code.
 * Class initialization calls configure() once. The public constructor takes a pointer from this
 * class's init(), and the protected one adopts an existing pointer. CloudUserGetTask,
 * CloudPromoCodeActivationTask and CloudPurchaseAddTask each take a CloudUser and pass its native
 * pointer on.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudUser extends CloudBaseObject {
    static
    {
        configure();
    }

    public CloudUser()
    {
        super(init());
    }
    
    protected CloudUser(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static void configure();

    /**
     * These two are doubles, so without a native assignment they read 0.0 rather than null; they
     * are not final and no Java code writes them.
     */
    public static double UserFuelPriceAuto;
    public static double UserFuelConsumptionAuto;

    /**
     * Like the string fields below, this is null unless native code assigns it; any outside read
     * triggers the static block first.
     */
    public static String UserDefaultCurrency;

    public static String UserRoleDefault;
    public static String UserRoleAdmin;

    public static String UserAuthTypeByEmail;
    public static String UserAuthTypeByFacebook;
    public static String UserAuthTypeByTwitter;
    public static String UserAuthTypeByLite;

    public static String UserUnitsTypeMetric;
    public static String UserUnitsTypeFeed;
    public static String UserUnitsTypeYards;

    public static String UserVehicleTypeCompact;
    public static String UserVehicleTypeFamily;
    public static String UserVehicleTypeSport;
    public static String UserVehicleTypeVan;
    public static String UserVehicleTypeSUV;
    public static String UserVehicleTypeMini;

    public static String UserEngineTypeDiesel;
    public static String UserEngineTypeGasoline;
    public static String UserEngineTypeElectro;
    public static String UserEngineTypeHybrid;
    public static String UserEngineTypeLPG;

    public static String UserPropTypeTitle;
    public static String UserPropTypeEmail;
    public static String UserPropTypeAvatar;
    public static String UserPropTypePassword;
    public static String UserPropTypeRole;

    public static String UserPropTypeAuthType;
    public static String UserPropTypeFacebookID;
    public static String UserPropTypeFacebookAccessToken;

    public static String UserPropTypeTwitterID;
    public static String UserPropTypeTwitterAccessToken;
    public static String UserPropTypeTwitterAccessTokenSecret;

    public static String UserPropTypeFuelServerPrice;
    public static String UserPropTypeFuelManualPrice;
    public static String UserPropTypeFuelConsumption;
    public static String UserPropTypeCurrency;
    public static String UserPropTypeCurrencyConvertion;

    public static String UserPropTypeUnitsType;
    public static String UserPropTypeVehicleType;
    public static String UserPropTypeEngineType;

    public static String UserPropTypeMaxTripSpeed;
    public static String UserPropTypeMaxAvgTripSpeed;
    public static String UserPropTypeMaxTripDistance;
    public static String UserPropTypeMaxTripDuration;
    public static String UserPropTypeAvailableOverSpeed;

    public static String UserPropTypeMilesCount;
    public static String UserPropTypePremiumEndDate;
    public static String UserPropTypeAccessToken;
    public static String UserPropTypeAccessTokenEndDate;
    public static String UserPropTypeRecoveryToken;

    public static String UserPropTypeResetStatisticsDate;
    public static String UserPropTypeMaxTripSpeedDate;
    public static String UserPropTypeMaxAvgTripSpeedDate;
    public static String UserPropTypeMaxTripDistanceDate;
    public static String UserPropTypeMaxTripDurationDate;


    public native  String getAuthType();
    public native  void setAuthType(String authType);

    public native  String getEmail();
    public native  void setEmail(String email);

    public native  String getPassword();
    public native  void setPassword(String password);

    /**
     * Answered by native code for this instance's stored password, unlike isValidEmail, which
     * needs no instance.
     */
    public native  boolean isHaveValidPassword();
    /**
     * Static, so it checks any string without a CloudUser; calling it still initializes the class,
     * so configure() runs first.
     */
    public native static boolean isValidEmail(String email);

    /**
     * Hides CloudBaseObject.init(). The public constructor's call binds here, because static calls
     * resolve to the class named in the code.
     */
    protected native static long init();
}
