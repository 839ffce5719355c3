package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * Contain info about a map region
 */
public class HWGeoRegion extends JNIObject
{
    /**
     * The only constructor wraps an existing native pointer, so Java code cannot create a region
     * itself.
     */
    protected HWGeoRegion(long nativePtr) {
        super(nativePtr);
    }

    /** Get unique identifier of this region/map */
    public native String getIdentifier();
}
