/*
 * Formats user-related values as display text through native functions. Some functions take plain
 * names or counts. Others take a User and pass its native pointer.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import com.renrovel.libs.HWGo.Models.jni.User;

public class UIUser {
    public static native String getVehicleTypeName(String vehicleTypeName);
    public static native String getEngineTypeName(String engineTypeName);
    public static native String getRoutesCountDescription(int routesCount);
    public static native String getDistanceUnitsName(String unitsSystemName);

    public static String getLevelDescription(User user) {
        // Upper-casing uses the default locale, so results can differ by locale; in a Turkish
        // locale "i" becomes "İ".
        return UIUser.levelDescriptionForUser(user.getNativePtr()).toUpperCase();
    }
    public static String getMilesCountDescription(User user) {
        return UIUser.milesCountDescriptionForUser(user.getNativePtr());
    }

    /**
     * The consumption value is formatted in the context of the given user, so the same value can
     * read differently for different users.
     */
    public static String getFuelConsumption(User user, double value) {
        return UIUser.getFuelConsumptionForUser(user.getNativePtr(), value);
    }

    /**
     * The price comes only from the user's native data; no currency code is passed, unlike
     * UIFuel.getFuelPriceUnits.
     */
    public static String getFuelPrice(User user) {
        return UIUser.getFuelPriceForUser(user.getNativePtr());
    }

    private static native String levelDescriptionForUser(long ptr);
    private static native String milesCountDescriptionForUser(long ptr);
    private static native String getFuelConsumptionForUser(long ptr, double fuelConsumption);
    private static native String getFuelPriceForUser(long ptr);
}
