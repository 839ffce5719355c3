/*
 * Generic asynchronous database access for one CloudBaseObject model type, backed by a native
 * object that each subclass creates. Callers attach a database, and optionally a property helper,
 * then load, save and delete objects. Each public method sends native pointers and a callback id
 * from registerCallback to a private native method and returns at once, so results appear only in
 * the callback. Subclasses change behaviour by overriding saveObject or adding overloads.
 */
package objc.HWGo.Models.jni;

import java.util.List;

import objc.HWCloud.Models.jni.CloudBaseObject;
import objc.HWDatabase.jni.HWDBManager;
import objc.jnisupport.jni.JNIObject;

public abstract class BaseObjectUtil<T extends CloudBaseObject> extends JNIObject {

    private native void loadObjectsFromDB(int limit, long callbackId);
    public void loadObjects(int limit, ObjectListCallback<T> callback) {
        loadObjectsFromDB(limit, registerCallback(callback));
    }

    private native void loadObjectWithPropertiesFromDB(int objectType, long callbackId);
    public void loadObjectWithProperties(int objectType, ObjectCallback<T> callback) {
        loadObjectWithPropertiesFromDB(objectType, registerCallback(callback));
    }

    private native void deleteFromDBObjects(int limit, long callbackId);
    public void deleteObjects(int limit, VoidCallback callback) {
        deleteFromDBObjects(limit, registerCallback(callback));
    }

    /**
     * Native overload of the int-based method with the same name; here the object is looked up by
     * a string key.
     */
    private native void loadObjectWithPropertiesFromDB(String key, long callbackId);
    public void loadObjectByKey(String key, ObjectCallback<T> callback) {
        loadObjectWithPropertiesFromDB(key, registerCallback(callback));
    }

    private native void saveObjectsWithPropertiesOnDB(long[] objectPtrs, int options, long callbackId);
    public void saveObjects(List<T> objects, int options, VoidCallback callback) {
        // The list is first turned into an array of native pointers, so the native side receives
        // pointers rather than Java objects.
        long[] objectPtrs = listToPointers(objects);
        saveObjectsWithPropertiesOnDB(objectPtrs, options, registerCallback(callback));
    }

    private native void saveObjectWithPropertiesOnDB(long objectPtr, int options, long callbackId);
    public void saveObject(T object, int options, VoidCallback callback) {
        saveObjectWithPropertiesOnDB(object.getNativePtr(), options, registerCallback(callback));
    }

    private native void deleteFromDBObject(long objectPtr, long callbackId);
    public void deleteObject(T object, VoidCallback callback) {
        deleteFromDBObject(object.getNativePtr(), registerCallback(callback));
    }

    private native void installDatabase(long db);
    public void attachDatabase(HWDBManager db) {
        installDatabase(db.getNativePtr());
    }

    private native void installPropertyUtil(long propertyUtil);
    public void attachPropertyUtil(BaseObjectPropertyUtil propertyUtil) {
        installPropertyUtil(propertyUtil.getNativePtr());
    }

    public native void uninstallDatabase();

    private native void deleteFromDBObjects(long callbackId);
    /**
     * Native overload with no limit argument, separate from deleteObjects(int, ...).
     */
    public void deleteAllObjects(VoidCallback callback) { deleteFromDBObjects(registerCallback(callback)); }

    private native void loadObjectsWithPropertiesFromDB(int objectType, long callbackId);
    public void loadObjectsWithProperties(int objectType, ObjectListCallback<T> callback) {
        loadObjectsWithPropertiesFromDB(objectType, registerCallback(callback));
    }

    /**
     * Re-declared with a CloudBaseObject bound, so subclass callbacks such as RouteCallback extend
     * a type limited to model objects.
     */
    public interface ObjectCallback<T extends CloudBaseObject> extends JNIObject.ObjectCallback<T> {
    }
    public interface ObjectListCallback<T extends CloudBaseObject> extends JNIObject.ListCallback<T>{
    }

    protected BaseObjectUtil(long nativePtr) {super(nativePtr);}
}
