/*
 * Java wrapper over a native number, read as a boolean, int or double through native getters.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWNumber extends JNIObject {
    protected HWNumber(long nativePtr) {
        super(nativePtr);
    }

    public native boolean getBooleanValue();

    public native int getIntValue();

    public native double getDoubleValue();
}
