/*
 * localizedString resolves the provider from install's pointer on every call and returns the
 * default value while no provider is registered.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core behind HWResources: strings come from the installed
 * provider (AndroidResourceProvider: R.string by name) in the app language.
 */
@Implements(HWResources.class)
public class ShadowHWResources {
    private static long providerPtr;
    private static String resourceName;

    @Implementation
    protected static void install(String identifier, String bundlePath, long providerPtr) {
        ShadowHWResources.providerPtr = providerPtr;
        ShadowHWResources.resourceName = bundlePath;
    }

    @Implementation
    protected static String localizedString(String key, String defaultValue) {
        JNIInterface provider = (JNIInterface) NativeCore.callStatic(JNIObject.class, "getRegisteredObjectFromObjC",
                new Class<?>[]{long.class}, providerPtr);
        if (provider == null) {
            return defaultValue;
        }
        return (String) NativeCore.call(provider, "getStringResourceFromObjC",
                new Class<?>[]{String.class, String.class, String.class, String.class},
                key, defaultValue, resourceName, ShadowHWLanguageHelper.appLanguageCode());
    }
}
