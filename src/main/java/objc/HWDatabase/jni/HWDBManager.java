/*
 * Wraps a native database manager. The constructor builds the native object from a path and a
 * check interval, and each public method forwards to a native call. The asynchronous methods
 * register their Java callback with registerObject and pass the resulting long handle, which is
 * how native code reaches TaskCompletion or BooleanCallback. The static block runs once, before
 * any instance is created.
 */
package objc.HWDatabase.jni;

import objc.HWCore.jni.HWError;
import objc.HWCore.jni.TaskCompletion;
import objc.jnisupport.jni.JNIObject;

public class HWDBManager extends JNIObject {

    protected native static long init(String path, int timeToCheck);

    protected static native void configure();

    static {
        // Runs before configure and before any constructor, so the callback type is already
        // registered when the first completion is handed over.
        registerCallbackType(TaskCompletion.class, HWError.class);
        configure();
    }

    public HWDBManager(String path, int timeToCheck) {
        super(init(path, timeToCheck));
    }

    public static final String CommonDataContextKey = "DBManager";
    /**
     * Has no Java initializer, so it reads 0 unless native code sets it.
     */
    public static int DBErrorDatabaseNotFound;

    protected native void openConnectionToDatabaseWithCompletion(long completionPtr);
    public void openConnection(TaskCompletion completion) {
        // registerObject turns the callback into the handle native code uses to report the result.
        openConnectionToDatabaseWithCompletion(registerObject(completion));
    }

    private native void checkDatabaseForUpdateWithCompletion(long completionPtr);
    public void checkForUpdates(BooleanCallback completion) {
        checkDatabaseForUpdateWithCompletion(registerObject(completion));
    }

    protected native void createEditableCopyOfDatabaseIfNeeded();
    public void createEditableCopy() {
        createEditableCopyOfDatabaseIfNeeded();
    }

    protected native void closeConnectionToDatabaseWithCompletion(long completionPtr);
    public void closeConnection(TaskCompletion completion) {
        closeConnectionToDatabaseWithCompletion(registerObject(completion));
    }

    private native void updateDatabaseForUpdateWithCompletion(long completionPtr);
    public void updateDatabase(TaskCompletion completion) {
        updateDatabaseForUpdateWithCompletion(registerObject(completion));
    }

}
