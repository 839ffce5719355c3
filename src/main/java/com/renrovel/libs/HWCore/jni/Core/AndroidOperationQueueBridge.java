/*
 * Lets native code create Java operation queues and give them work. The make methods build a
 * queue, store the native pointer in it and register it with JNIObject under that pointer.
 * addOperationFromObjC and forceExecuteAllFromObjC look the queue up again by pointer, then either
 * wrap a native operation and enqueue it or flush pending ones. A queue must be registered before
 * operations arrive for its pointer.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.util.Log;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class AndroidOperationQueueBridge {

    public static native void configure();

    private static long mainQueuePtr;

    private static void registerQueue(AndroidOperationQueue queue,long nativePtr){
        JNIObject.registerObject(queue,nativePtr);
    }

    @SuppressWarnings("unused")
    private static boolean makeThreadExecutorFromObjC(long executorPtr){
        boolean result = true;

        // Each call builds a new single-thread queue; the method returns true regardless.
        AndroidThreadOperationQueue operationQueue = new AndroidThreadOperationQueue(executorPtr);
        AndroidOperationQueueBridge.registerQueue(operationQueue,executorPtr);

        return result;
    }


    @SuppressWarnings("unused")
    private static boolean makeMainExecutorFromObjC(long mainPtr){
        boolean result = true;

        // Only the first call binds the shared main queue; later calls, even with another pointer,
        // are ignored and still return true.
        if (mainQueuePtr == 0){
            AndroidMainOperationQueue operationQueue = AndroidMainOperationQueue.sharedInstance();
            AndroidOperationQueueBridge.mainQueuePtr = mainPtr;
            operationQueue.setNativePtr(AndroidOperationQueueBridge.mainQueuePtr);

            AndroidOperationQueueBridge.registerQueue(operationQueue,mainPtr);
        }

        return result;
    }

    @SuppressWarnings("unused")
    private static void addOperationFromObjC(long operationPtr,long nativeOperationPtr){
        AndroidOperationQueue operationQueue = JNIObject.getObject(operationPtr,AndroidOperationQueue.class);
        // instanceof is false for null, so an unknown pointer is logged instead of causing an
        // exception.
        if (operationQueue instanceof AndroidOperationQueue){
            AndroidObjCOperation operation = new AndroidObjCOperation(operationQueue,nativeOperationPtr);
            operationQueue.enqueue(operation);
        } else {
            Log.e("JNI Queue","try call not valid executor");
        }
    }

    @SuppressWarnings("unused")
    private static void forceExecuteAllFromObjC(long operationPtr){
        AndroidOperationQueue operationQueue = JNIObject.getObject(operationPtr,AndroidOperationQueue.class);
        if (operationQueue instanceof AndroidOperationQueue){
            operationQueue.runPendingOperations();
        } else {
            Log.e("JNI Queue","try call not valid executor");
        }
    }

    protected static native void executeOperation(long operationPtr,long nativeOperationPtr);

}
