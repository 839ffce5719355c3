/*
 * Java handle over a native task that can be started, cancelled and finished with an optional
 * error. Completion is reported through a TaskCompletion callback registered with
 * setCompletionHandler.
 */
package objc.HWTask.jni;

import objc.HWCore.jni.HWError;
import objc.HWCore.jni.TaskCompletion;
import objc.jnisupport.jni.JNIObject;

public class HWTask extends JNIObject {
    /**
     * Unlike the codes in HWNetwork, this one has a fixed Java value.
     */
    public final static int ErrorCanceled = 505;

    protected HWTask(long cPtr) {
        super(cPtr);
    }

    public HWTask () {
        super (HWTask.init());
    }

    public native void cancel();
    public native void start();

    protected static native long init ();
    private native void setCompletion(long callbackPtr);

    public void setCompletionHandler(TaskCompletion callback) {
        // registerCallback turns the callback into the native pointer that setCompletion stores.
        this.setCompletion(this.registerCallback(callback));
    }

    /**
     * A null error is sent as pointer 0, the same as calling finish(0L) directly.
     */
    public void finishWithError(HWError error) {
        this.finish(error != null ? error.getNativePtr() : 0L);
    }

    public native void finish(long errorPtr);
}
