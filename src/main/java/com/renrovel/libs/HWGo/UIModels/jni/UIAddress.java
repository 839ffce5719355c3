/*
 * Turns an Address into its icon and description text by passing the address's native pointer to
 * native functions; a subtype description is looked up from a plain string. Native code also calls
 * back into getCountryCodeFromObjC to get the device locale's country.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import com.renrovel.libs.HWGo.Models.jni.Address;

import java.util.Locale;

public class UIAddress {

    public static String getIcon(Address address) {
        return iconForAddress(address.getNativePtr());
    }

    public static String getDescription(Address address) {
        return descriptionForAddress(address.getNativePtr());
    }
    public static String getDescriptionWithFlag(Address address, boolean countryFirst) {
        return descriptionForAddress(address.getNativePtr(), countryFirst);
    }
    public static String getDescriptionLine1(Address address) { return descriptionLine1ForAddress(address.getNativePtr()); }
    public static String getDescriptionLine2(Address address) { return descriptionLine2ForAddress(address.getNativePtr()); }
    public static String getDescriptionForSubType(String addressSubType) {
        return descriptionForAddressSubTypeString(addressSubType);
    }

    private static native String iconForAddress(long objectPtr);
    private static native String descriptionForAddress(long objectPtr);
    private static native String descriptionForAddress(long objectPtr, boolean countryFirst);
    private static native String descriptionLine1ForAddress(long objectPtr);
    private static native String descriptionLine2ForAddress(long objectPtr);
    private static native String descriptionForAddressSubTypeString(String addressSubType);

    // Called from native code
    private static String getCountryCodeFromObjC() {
        // Returns the country of the default Locale, which is an empty string when the locale has
        // no country part.
        return Locale.getDefault().getCountry();
    }

}
