/*
 * Java peer of a native logger: the public constructor creates the native object, and the
 * protected one wraps an existing pointer.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class AndroidLogger extends JNIObject implements HWLogger {

    // Region. Instance
    public AndroidLogger(){
        super(init());
    }
    protected AndroidLogger(long nativePtr){
        super(nativePtr);
    }
    // EndRegion

    // Region. JNI Methods

    protected native static long init();

    // EndRegion

}
