/*
 * Runs operations on a pool fixed at one thread, so they execute one at a time, in submission
 * order, from an unbounded queue. enqueue is a plain execute, and runPendingOperations does
 * nothing, so forced flushes have no effect here.
 */
package com.renrovel.libs.HWCore.jni.Core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AndroidThreadOperationQueue extends ThreadPoolExecutor implements AndroidOperationQueue {

    @Override
    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    private long nativePtr = 0;

    private static AndroidThreadFactory threadFactory = new AndroidThreadFactory();

    public AndroidThreadOperationQueue(long nativePtr){
        super(1, 1, 200, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),threadFactory);

        this.nativePtr = nativePtr;
    }

    @Override
    public void enqueue(AndroidOperation operation) {
        this.execute(operation);
    }

    @Override
    public void runPendingOperations() {
        //noop
    }
}
