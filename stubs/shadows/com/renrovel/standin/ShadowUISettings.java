package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGo.UIModels.jni.UISettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stands in for the missing native core behind UISettings' texts: a map offset mode is named by
 * the installed provider's "map_offset_off_text", "..._on_text" or "..._auto_text"; a data size is
 * shown in bytes, KB, MB or GB (1024 each) with one decimal above bytes.
 */
@Implements(UISettings.class)
public class ShadowUISettings {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB"};

    @Implementation
    protected static String getMapOffsetModeName(int offset) {
        return HWResources.getString(offset == HWGeo.HWGeoMapOffsetOn ? "map_offset_on_text"
                : offset == HWGeo.HWGeoMapOffsetOff ? "map_offset_off_text" : "map_offset_auto_text");
    }

    @Implementation
    protected static String getDataSizeTextForSizeInBytes(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " " + SIZE_UNITS[0] : String.format(Locale.getDefault(), "%.1f %s", value, SIZE_UNITS[unit]);
    }
}
