/*
 * Runs operations on the Android main thread in the order they were enqueued. enqueue records each
 * one as pending and posts a wrapping Runnable to a main-looper Handler, which removes the entries
 * once the operation finishes. runPendingOperations, when called on the main thread, runs the
 * pending operations at once and cancels their posted Runnables, so each runs one time. The
 * pending list and the runnable map are shared between threads under the instance lock.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidMainOperationQueue implements AndroidOperationQueue {

    private long nativePtr;

    @Override
    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }


    public AndroidMainOperationQueue(long nativePtr){
        this.nativePtr = nativePtr;
    }

    /**
     * The list keeps the enqueue order; the map lets runPendingOperations find the posted Runnable
     * it must cancel.
     */
    private List<AndroidOperation> pendingOperations = new ArrayList<AndroidOperation>();
    private Map<AndroidOperation,Runnable> operationRunnables = new HashMap<AndroidOperation,Runnable>();

    /**
     * Read and written only on the main thread, which is why it is used outside the lock.
     */
    private AndroidOperation runningOperation = null;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void enqueue(final AndroidOperation operation) {
        synchronized (this) {
            pendingOperations.add(operation);

            Runnable operationRunnable = () -> {
                runningOperation = operation;
                operation.run();

                synchronized (AndroidMainOperationQueue.this) {
                    pendingOperations.remove(operation);
                    operationRunnables.remove(operation);
                }
                runningOperation = null;
            };
            operationRunnables.put(operation,operationRunnable);

            handler.post(operationRunnable);
        }
    }

    @Override
    public void runPendingOperations() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            List<AndroidOperation> operations;
            synchronized (this) {
                operations = new ArrayList<AndroidOperation>(pendingOperations);
            }

            // Leaves out the operation that is running now, when this is called from inside it, so
            // it does not run again.
            if (this.runningOperation!=null){
                operations.remove(this.runningOperation);
            }

            for(AndroidOperation operation : operations){
                operation.run();

                synchronized (this) {
                    pendingOperations.remove(operation);
                    Runnable operationRunnable = operationRunnables.get(operation);
                    operationRunnables.remove(operation);
                    if (operationRunnable != null) {
                        // Cancels the posted copy so the Handler does not run the operation a
                        // second time.
                        handler.removeCallbacks(operationRunnable);
                    }
                }
            }
        }
    }


    /**
     * Created lazily with native pointer 0; makeMainExecutorFromObjC sets the real pointer later.
     */
    public static AndroidMainOperationQueue sharedInstance(){
        if (AndroidMainOperationQueue.instance == null){
            AndroidMainOperationQueue.instance = new AndroidMainOperationQueue(0);
        }

        return AndroidMainOperationQueue.instance;
    }

    private static AndroidMainOperationQueue instance = null;

}
