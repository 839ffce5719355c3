package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.AndroidTimer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind AndroidTimer: a core timer is made through
 * makeFromObjC with the handle of its operation (a Runnable in NativeCore), and each firing of the
 * Java timer runs that operation.
 */
@Implements(AndroidTimer.class)
public class ShadowAndroidTimer extends ShadowJNIObject {
    @RealObject private AndroidTimer realObject;

    @Implementation
    protected void timerFired() {
        Object operation = NativeCore.get(realObject.getNativePtr());
        if (operation instanceof Runnable) {
            ((Runnable) operation).run();
        }
    }
}
