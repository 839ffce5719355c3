package com.renrovel.standin;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind JNIObject: installing the bridge binds the main
 * operation queue; unregistering drops the handle from the core's object table.
 */
@Implements(JNIObject.class)
public class ShadowJNIObject {
    @RealObject private JNIObject realObject;

    @Implementation
    protected static void installJNI() {
        NativeCore.mainQueue();
    }

    @Implementation
    protected static void unregisterObject(long nativePtr) {
        NativeCore.release(nativePtr);
    }

    @Implementation
    protected static String getObjcObjectClass(long nativePtr) {
        Object object = NativeCore.get(nativePtr);
        return object == null ? null : object.getClass().getSimpleName();
    }

    @Implementation
    protected String getObjcClass() {
        return getObjcObjectClass(realObject.getNativePtr());
    }

    @Implementation
    protected String getDescription() {
        Object object = NativeCore.get(realObject.getNativePtr());
        return realObject.getClass().getSimpleName() + " #" + realObject.getNativePtr() + (object == null ? "" : " " + object);
    }
}
