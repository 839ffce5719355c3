/*
 * Gives display text and colors for routes by passing a Route's native pointer to native
 * formatters. Colors come back from native code as strings and are turned into Android color ints
 * with Color.parseColor. That call accepts forms such as "#RRGGBB" and throws
 * IllegalArgumentException for strings it does not recognise. Two colors do not depend on a route:
 * one for a built route and one for the route the user selected.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import android.graphics.Color;

import com.renrovel.libs.HWGo.Models.jni.Route;

public class UIRoute {
    public static int getBuiltRouteColor() {
        // Example: a native result of "#FF0000" becomes the int 0xFFFF0000, since parseColor fills
        // in full alpha for six-digit colors.
        return Color.parseColor(colorForBuildedRoute());
    } // builded route color
    public static int getSelectedRouteColor() {
        return Color.parseColor(colorForSelectedRoute());
    } // route is selected by user

    public static String getDescriptionLine1(Route route) { return descriptionLine1ForRoute(route.getNativePtr()); }

    public static String getDescriptionLine2(Route route) { return descriptionLine2ForRoute(route.getNativePtr()); }

    public static String getTrafficDescription(Route route) { return trafficDescriptionForRoute(route.getNativePtr()); }

    /**
     * Traffic color is a per-route string parsed the same way, so it must also be in a format
     * parseColor accepts.
     */
    public static int getTrafficColor(Route route) { return  Color.parseColor(trafficColorForRoute(route.getNativePtr())); }

    public static String getDistanceDescription(Route route) { return distanceDescriptionForRoute(route.getNativePtr()); }

    public static String getDurationDescription(Route route) { return durationDescriptionForRoute(route.getNativePtr()); }

    /**
     * Distance, duration, ETA and fuel cost all come back as text already formatted by native
     * code, not as numbers.
     */
    public static String getEta(Route route) { return etaForRoute(route.getNativePtr()); }

    public static String getFuelCost(Route route) { return fuelCostForRoute(route.getNativePtr()); }

    private static native String colorForBuildedRoute();
    private static native String colorForSelectedRoute();

    private static native String descriptionLine1ForRoute(long routePtr);
    private static native String descriptionLine2ForRoute(long routePtr);
    private static native String distanceDescriptionForRoute(long routePtr);
    private static native String durationDescriptionForRoute(long routePtr);
    private static native String etaForRoute(long routePtr);
    private static native String trafficDescriptionForRoute(long routePtr);
    private static native String trafficColorForRoute(long routePtr);
    private static native String fuelCostForRoute(long routePtr);

}
