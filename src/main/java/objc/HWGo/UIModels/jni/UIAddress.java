/*
 * Turns an Address into display text and an icon string by passing the Address's native pointer to
 * static native methods. Each public method is a one-line wrapper, and the class keeps no state
 * between calls.
 */
package objc.HWGo.UIModels.jni;

import java.util.Locale;

import objc.HWGo.Models.jni.Address;

public class UIAddress {
    public static String getAddressDescriptionWithFlag(Address address, boolean showCountry) {
        return descriptionForAddress(address.getNativePtr(), showCountry);
    }

    public static String getAddressDescription(Address address) {
        return descriptionForAddress(address.getNativePtr());
    }

    public static String getAddressLine1(Address address) {
        return descriptionLine1ForAddress(address.getNativePtr());
    }

    public static String getAddressLine2(Address address) {
        return descriptionLine2ForAddress(address.getNativePtr());
    }

    private static native String descriptionForAddress(long address, boolean showCountryFlag);
    private static native String descriptionForAddress(long address);
    private static native String descriptionLine1ForAddress(long address);
    private static native String descriptionLine2ForAddress(long address);
    private static native String iconForAddress(long address);

    public static String getAddressIcon(Address address) {
        return iconForAddress(address.getNativePtr());
    }

    /**
     * Gives the default locale's region code, such as "US" for en_US, or an empty string when that
     * locale has no region.
     */
    private static String getCountryCodeFromObjC() {
        return Locale.getDefault().getCountry();
    }
}
