package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWObserverHelper: while a key is enabled on a
 * native object, each change of that key reaches the helper's notifyObserversFromObjC.
 */
@Implements(HWObserverHelper.class)
public class ShadowHWObserverHelper {
    @RealObject private HWObserverHelper realObject;

    @Implementation
    protected void enableObserversOnObjC(String observerHelperKey, long observablePtr, String key) {
        NativeCore.observe(observablePtr, realObject, key, true);
    }

    @Implementation
    protected void disableObserversOnObjC(String observerHelperKey, long observablePtr, String key) {
        NativeCore.observe(observablePtr, realObject, key, false);
    }
}
