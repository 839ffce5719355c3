/*
 * Binds native executor handles to Java executors and forwards work to them. The make methods
 * create a MainDispatcher or TaskExecutor and attach it to the handle through
 * JNIObject.attachObject. addOperationFromObjC and forceExecuteAllFromObjC later resolve that
 * handle with JNIObject.wrapObject, so a handle must be made before it is used.
 */
package objc.AndroidCore.jni;

import android.util.Log;

import objc.jnisupport.jni.JNIObject;

public class AndroidOperationQueueBridge
{
    /**
     * Zero until the first main executor is made; it is never reset here.
     */
    private static long mainExecutorHandle = 0;

    protected static native void executeOperation(long executorHandle,
                                                  long operationHandle);

    private static boolean makeMainExecutorFromObjC(long executorHandle)
    {
        // Only the first call binds the dispatcher singleton; later calls, with any handle, change
        // nothing and still return true.
        if (mainExecutorHandle == 0)
        {
            MainDispatcher executor = MainDispatcher.getInstance();
            mainExecutorHandle = executorHandle;
            executor.setHandle(mainExecutorHandle);
            bindExecutor(executor, executorHandle);
        }
        return true;
    }

    private static boolean makeThreadExecutorFromObjC(long executorHandle)
    {
        bindExecutor(new TaskExecutor(executorHandle), executorHandle);
        return true;
    }

    private static void bindExecutor(OperationExecutor executor, long executorHandle)
    {
        JNIObject.attachObject(executor, executorHandle);
    }

    private static void addOperationFromObjC(long executorHandle, long operationHandle)
    {
        Object executor = JNIObject.wrapObject(executorHandle, OperationExecutor.class);
        // instanceof is false for null too, so a handle that resolves to nothing just logs and
        // drops the operation.
        if (executor instanceof OperationExecutor)
        {
            ((OperationExecutor) executor).addOperation(new QueueOperation(((OperationExecutor) executor), operationHandle));
        }
        else
        {
            Log.e("JNI Queue", "try call not valid executor");
        }
    }

    private static void forceExecuteAllFromObjC(long executorHandle)
    {
        Object executor = JNIObject.wrapObject(executorHandle, OperationExecutor.class);
        if (executor instanceof OperationExecutor)
        {
            ((OperationExecutor) executor).forceExecuteAll();
        }
        else
        {
            Log.e("JNI Queue", "try call not valid executor");
        }
    }

    public static native void configure();
}
