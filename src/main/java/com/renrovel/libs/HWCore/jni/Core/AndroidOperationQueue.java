/*
 * Common contract for operation queues: enqueue a Runnable operation, or force pending ones to run
 * now.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIInterface;

public interface AndroidOperationQueue extends JNIInterface {

    public interface AndroidOperation extends Runnable {
    }

    void enqueue(AndroidOperation operation);
    void runPendingOperations();
}
