package com.renrovel.standin;

import com.renrovel.libs.HWGo.UIModels.jni.UISettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stands in for the missing native core behind UISettings' size text: a byte count in megabytes
 * with two decimals, as the map loading widget shows it in " (loaded/total Mb)".
 */
@Implements(UISettings.class)
public class ShadowUISettings {

    @Implementation
    protected static String getDataSizeTextForSizeInBytes(long size) {
        return String.format(Locale.getDefault(), "%.2f", size / (1024.0 * 1024.0));
    }
}
