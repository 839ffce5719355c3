/*
 * Java handle to a native task that can be started, cancelled and finished natively. The
 * completion handler is registered as a callback handle, and finishWithError sends a null error as
 * pointer 0.
 */
package com.renrovel.libs.HWCore.jni.Task;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWTask extends JNIObject {
    public final static int ErrorCanceled = 505;

    public HWTask() {
        // Calls HWTask.init to create a new native task object.
        super(init());
    }

    protected HWTask(long inNativePtr) {
        super(inNativePtr);
    }

    protected static native long init();
    private native void setCompletion(long nativePtr);
    public native void start();
    public native void cancel();
    public native void finish(long errorNativePtr);

    public void setCompletionHandler(HWErrorCompletion completion) {
        setCompletion(registerCallback(completion));
    }

    public void finishWithError(HWError error) {
        // A null error is sent as native pointer 0.
        finish((error != null) ? error.getNativePtr() : 0);
    }

}
