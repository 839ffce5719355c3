package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWDataContext: the native context holds the native
 * objects set on it, by key, for the core's own modules to find.
 */
@Implements(HWDataContext.class)
public class ShadowHWDataContext extends ShadowJNIObject {
    @RealObject private HWDataContext realObject;

    @Implementation
    protected static long init() {
        return NativeCore.handle(new ShadowHWDictionary.Dict());
    }

    /** The native object set under key on the native context behind contextPtr, or null. */
    public static <T> T object(long contextPtr, String key) {
        Object context = NativeCore.get(contextPtr);
        @SuppressWarnings("unchecked")
        T value = context instanceof ShadowHWDictionary.Dict ? (T) ((ShadowHWDictionary.Dict) context).get(key) : null;
        return value;
    }

    @Implementation
    protected void setObject(long valuePtr, String key) {
        ShadowHWDictionary.Dict context = NativeCore.get(realObject.getNativePtr());
        if (context != null) {
            context.put(key, NativeCore.get(valuePtr));
        }
    }

    @Implementation
    protected void removeObjectForKey(String key) {
        ShadowHWDictionary.Dict context = NativeCore.get(realObject.getNativePtr());
        if (context != null) {
            context.values.remove(key);
        }
    }
}
