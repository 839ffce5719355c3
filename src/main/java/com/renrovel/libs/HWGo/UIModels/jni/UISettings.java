/*
 * Builds settings option lists from HWGeo integer constants and exposes native functions that give
 * the display name for each value, plus a byte-size formatter.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import com.renrovel.libs.HWGeo.jni.Core.HWGeo;

public class UISettings {
    public static String[] getMapOffsetModeNames() {
        // Entries are the decimal strings of the constants, not display names; a constant of 2
        // becomes "2". getMapOffsetModeName turns an integer value into its name.
        final String[] names = {
                String.valueOf(HWGeo.HWGeoMapOffsetOff),
                String.valueOf(HWGeo.HWGeoMapOffsetOn),
                String.valueOf(HWGeo.HWGeoMapOffsetAuto)
        };

        return names;
    }

    public static String[] getDistanceSystemNames() {
        // Same scheme for distance systems: metric, imperial with feet and imperial with yards, in
        // that order; getDistanceMetricSystemName gives the name for a value.
        final String[] names = {
                String.valueOf(HWGeo.HWGeoDistanceSystemMetrical),
                String.valueOf(HWGeo.HWGeoDistanceSystemImperialWithFoots),
                String.valueOf(HWGeo.HWGeoDistanceSystemImperialWithYards)
        };

        return names;
    }

    public static native String getMapOffsetModeName(int offset);

    public static native String getDistanceMetricSystemName(int measuringSystem);

    /**
     * Formats a byte count as size text in native code.
     */
    public static native String getDataSizeTextForSizeInBytes(long size);
}
