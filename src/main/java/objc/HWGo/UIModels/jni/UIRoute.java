/*
 * Supplies the two route colors and the two description lines for a Route, all produced by static
 * native methods keyed by the route's native pointer.
 */
package objc.HWGo.UIModels.jni;

import android.graphics.Color;

import objc.HWGo.Models.jni.Route;

public class UIRoute {
    private static native String colorForBuildedRoute();
    private static native String colorForSelectedRoute();
    public static int getBuildedRouteColor() {
        // Color.parseColor turns the native string into an ARGB int; for example "#FF0000" gives
        // 0xFFFF0000. It throws IllegalArgumentException if the string is not a color it can
        // parse.
        return Color.parseColor(colorForBuildedRoute());
    }
    public static int getSelectedRouteColor() {
        return Color.parseColor(colorForSelectedRoute());
    }

    private static native String descriptionLine1ForRoute(long hwServerGeoRoute);
    private static native String descriptionLine2ForRoute(long hwServerGeoRoute);

    public static String getRouteDescriptionLine1(Route route) {
        return descriptionLine1ForRoute(route.getNativePtr());
    }

    public static String getRouteDescriptionLine2(Route route) {
        return descriptionLine2ForRoute(route.getNativePtr());
    }
}
