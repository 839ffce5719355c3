/*
 * Abstract base for navigator modules: a native handle whose paused flag is read and written
 * natively.
 */
package com.renrovel.libs.HWGeo.jni.Navigation;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public abstract class HWGeoNavigatorModule extends JNIObject{

    protected HWGeoNavigatorModule(long handlePtr) {
        super(handlePtr);
    }

    public native boolean isPaused();

    public native void setIsPaused(boolean isPaused);

}
