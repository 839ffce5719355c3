package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGo.UIModels.jni.UISettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core behind UISettings: the name of a map offset mode, from
 * the app's strings (map_offset_mode_off, _on, _auto), as the Settings row and its picker show it.
 */
@Implements(UISettings.class)
public class ShadowUISettings {
    @Implementation
    protected static String getMapOffsetModeName(int offset) {
        String mode = offset == HWGeo.HWGeoMapOffsetOff ? "off" : offset == HWGeo.HWGeoMapOffsetOn ? "on" : "auto";
        return HWResources.getString("map_offset_mode_" + mode);
    }
}
