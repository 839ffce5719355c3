package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGo.UIModels.jni.UISettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stands in for the missing native core behind UISettings' texts: a map offset mode is named by
 * the installed provider's "map_offset_off_text", "..._on_text" or "..._auto_text"; a byte count is
 * given in megabytes with two decimals, as the map loading widget shows it in " (loaded/total Mb)".
 */
@Implements(UISettings.class)
public class ShadowUISettings {

    @Implementation
    protected static String getMapOffsetModeName(int offset) {
        return HWResources.getString(offset == HWGeo.HWGeoMapOffsetOn ? "map_offset_on_text"
                : offset == HWGeo.HWGeoMapOffsetOff ? "map_offset_off_text" : "map_offset_auto_text");
    }

    @Implementation
    protected static String getDataSizeTextForSizeInBytes(long size) {
        return String.format(Locale.getDefault(), "%.2f", size / (1024.0 * 1024.0));
    }
}
