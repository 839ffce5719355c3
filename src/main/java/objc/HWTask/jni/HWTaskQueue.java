/*
 * Native task that is itself a queue of HWTask objects. Tasks are appended, inserted or removed by
 * their native pointers. Because the class extends HWTask, the whole queue is started, cancelled
 * and given a completion handler like a single task.
 */
package objc.HWTask.jni;

public class HWTaskQueue extends HWTask
{
    protected HWTaskQueue(long cPtr) {
        super(cPtr);
    }
    public HWTaskQueue (){
        // HWTaskQueue.init hides HWTask.init, so the native object allocated here is a queue
        // rather than a plain task.
        super(HWTaskQueue.init());
    }

    public native int getCount(); // read - получение количества задач
    public native int getCurrentTaskIndex();// read - получение индекса текущей задачи

    public void appendTask(HWTask task){
        addTask(task.getNativePtr());
    }
    /**
     * index goes to native insertTask unchanged, and its range is handled there.
     */
    public void insertTaskAt(HWTask task, int index){
        insertTask(task.getNativePtr(), index);
    }

    public native void clear();

    /**
     * Removal is by the task's native pointer, so the same HWTask object that was added must be
     * passed.
     */
    public void removeTaskObject(HWTask task){
        removeTask(task.getNativePtr());
    }



    protected static native long init ();
    private native void addTask(long task);
    private native void insertTask(long task, int index);
    private native void removeTask(long task);
}
