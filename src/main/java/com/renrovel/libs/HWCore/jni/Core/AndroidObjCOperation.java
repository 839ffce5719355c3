/*
 * Wraps a native operation pointer and its queue. When run on the main looper's thread it hands
 * both native pointers to AndroidOperationQueueBridge.executeOperation; on any other thread it
 * only logs an error.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.os.Looper;
import android.util.Log;

public class AndroidObjCOperation implements AndroidOperationQueue.AndroidOperation {

    private AndroidOperationQueue queue;
    private long nativeOperation;

    public AndroidObjCOperation(AndroidOperationQueue queue,long nativeOperation){
        this.queue = queue;
        this.nativeOperation = nativeOperation;
    }

    @Override
    public void run(){
        if (Looper.myLooper() == Looper.getMainLooper()){
            AndroidOperationQueueBridge.executeOperation(this.queue.getNativePtr(),this.nativeOperation);
        } else {
            Log.e("JNI","Try call objc operation not in main thread");
        }
    }

}
