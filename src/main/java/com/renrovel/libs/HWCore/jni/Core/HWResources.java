/*
 * Registers native resource providers and looks up localized strings through native code, keeping
 * each non-null result in a static map keyed by the lookup key.
 */
package com.renrovel.libs.HWCore.jni.Core;

import java.util.HashMap;
import java.util.Map;

public class HWResources {
    private static Map<String, String> cache = new HashMap<String, String>();

    public static void installProvider(String identifier, String bundlePath, HWResourceProvider provider) {
        install(identifier, bundlePath, provider.getNativePtr());
    }

    public static String getString(String key) {
        String result = cache.get(key);
        if (result == null) {
            // A null result is not cached, so that key goes to native code again on every call.
            result = localizedString(key, "");
            if (result != null) {
                cache.put(key, result);
            }
        }

        return result;
    }

    private static native void install(String identifier, String bundlePath, long providerPtr);

    private static native String localizedString(String key, String defaultValue);
}
