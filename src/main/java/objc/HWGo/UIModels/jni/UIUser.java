/*
 * Builds user-facing strings for a User, and for vehicle type, engine type and route-count values,
 * with all of the wording supplied by static native methods.
 */
package objc.HWGo.UIModels.jni;

import objc.HWGo.Models.jni.User;

public class UIUser {
    private static native String levelDescriptionForUser(long user);
    private static native String milesCountDescriptionForUser(long user);

    public static native String getVehicleTypeName(String vehicleTypeIdentifier);
    public static native String getEngineTypeName(String engineTypeIdentifier);
    public static native String getRoutesCountDescription(int routesCount);

    public static String getLevelDescription(User user) {
        // toUpperCase() with no argument follows the default locale, so under a Turkish locale "i"
        // becomes the dotted capital "İ".
        return levelDescriptionForUser(user.getNativePtr()).toUpperCase();
    }

    public static String getMilesCountDescription(User user) {
        return milesCountDescriptionForUser(user.getNativePtr());
    }
}
