/*
 * User model peer. Public String constants name its property keys and the auth, engine, fuel unit,
 * currency, role and vehicle values. Native methods get and set the auth type, email and password,
 * and check whether the email and password are valid. None of the constants is assigned in Java;
 * configure() runs once when the class loads, before any constructor.
 */
package objc.HWCloud.Models.jni;

public class CloudUser extends CloudBaseObject
{
	public static String UserPropTypeTitle;
	public static String UserPropTypeEmail;
	public static String UserPropTypePassword;
	public static String UserPropTypeAuthType;
	public static String UserPropTypeRole;
	public static String UserPropTypeFacebookID;
	public static String UserPropTypeTwitterID;
	public static String UserPropTypeFacebookAccessToken;
	public static String UserPropTypeTwitterAccessToken;
	public static String UserPropTypeTwitterAccessTokenSecret;
	public static String UserPropTypeAccessToken;
	public static String UserPropTypeAccessTokenEndDate;
	public static String UserPropTypePremiumEndDate;
	public static String UserPropTypeCurrency;
	public static String UserPropTypeCurrencyConvertion;
	public static String UserPropTypeEngineType;
	public static String UserPropTypeFuelOriginalPrice;
	public static String UserPropTypeMilesCount;
	public static String UserPropTypeRecoveryToken;
	public static String UserPropTypeAvatar;
	public static String UserPropTypeVehicleType;

	public static String UserAuthTypeByLite;
	public static String UserAuthTypeByEmail;
	public static String UserAuthTypeByFacebook;
	public static String UserAuthTypeByTwitter;

	public static String UserEngineTypeGasoline;
	public static String UserEngineTypeDiesel;
	public static String UserEngineTypeLPG;
	public static String UserEngineTypeElectro;
	public static String UserEngineTypeHybrid;

	public static String UserFuelUnitsLiters;
	public static String UserFuelUnitsKWH;

	public static String UserDefaultCurrency;

	public static String UserRoleDefault;
	public static String UserRoleAdmin;

	public static String UserVehicleTypeMini;
	public static String UserVehicleTypeCompact;
	public static String UserVehicleTypeSport;
	public static String UserVehicleTypeFamily;
	public static String UserVehicleTypeVan;
	public static String UserVehicleTypeSUV;
	static {
		configure();
	}

	protected CloudUser(long nativeHandle) {
		// Adopts an existing native handle rather than allocating one.
		super(nativeHandle);
	}

	protected static native long init();

	protected static native void configure();

	public CloudUser() {
		// Calls CloudUser's own static init(), which hides the base class's, so this class's
		// native allocator runs, not CloudBaseObject's.
		super(init());
	}

	public native void setAuthType(String value);

	public native String getAuthType();

	/**
	 * Answered by native code; nothing is checked on the Java side.
	 */
	public native boolean isHaveValidEmail();

	public native boolean isHaveValidPassword();

	public native void setEmail(String value);

	public native String getEmail();

	public native void setPassword(String value);

	public native String getPassword();
}
