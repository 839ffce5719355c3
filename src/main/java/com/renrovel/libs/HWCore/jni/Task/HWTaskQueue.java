/*
 * A task that holds an ordered list of other tasks in native code. The public overloads unwrap
 * each HWTask to its native pointer before calling the private native methods.
 */
package com.renrovel.libs.HWCore.jni.Task;

public class HWTaskQueue extends HWTask {
    public HWTaskQueue() {
        // Inside this class the unqualified init() resolves to HWTaskQueue.init, because static
        // methods are hidden rather than overridden, so a native queue object is created instead
        // of a plain task.
        super(init());
    }

    protected HWTaskQueue(long inNativePtr) {
        super(inNativePtr);
    }

    protected static native long init();
    private native void addTask(long taskPtr);
    private native void insertTask(long taskPtr, int index);
    private native void removeTask(long taskPtr);
    public native void clear();
    public native int getCurrentTaskIndex();
    public native int getCount();

    public void addTask(HWTask task) {
        // The task must be non-null, since its pointer is read here.
        addTask(task.getNativePtr());
    }

    public void insertTask(HWTask task, int index) {
        insertTask(task.getNativePtr(), index);
    }

    public void removeTask(HWTask task) {
        removeTask(task.getNativePtr());
    }

}
