/*
 * Generic Java front end for native database helpers that store CloudBaseObject subclasses. Setup
 * goes through installDatabaseManager and setPropertyUtil, and each of these hands a native
 * pointer down. Every load, save and delete registers its callback, turns it into a handle and
 * calls a private native method that reports back through that handle. Subclasses add typed
 * callbacks and extra queries, and may override saveObjectWithProperties.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudBaseObject;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public abstract class BaseObjectUtil<T extends CloudBaseObject> extends JNIObject {

    /**
     * Array callbacks receive a list of objects and single callbacks receive one object.
     * Subclasses extend these interfaces to fix T to their own model type.
     */
    public interface BaseObjectACallback<T extends CloudBaseObject> extends JNIArrayCallback<T> {}
    public interface BaseObjectCallback<T extends CloudBaseObject> extends JNIObjectCallback<T> {}

    protected BaseObjectUtil(long ptr) {
        super(ptr);
    }

    private native void installDatabase(long ptr);
    private native void installPropertyUtil(long ptr);
    private native void loadObjectsWithPropertiesFromDB(int offset, long callbackPtr);
    private native void loadObjectsFromDB(int offset, long callbackPtr);
    private native void loadObjectWithPropertiesFromDB(int offset, long callbackPtr);
    private native void loadObjectWithPropertiesFromDB(String key, long callbackPtr);
    private native void saveObjectWithPropertiesOnDB(long objectPtr, int saveInFavoritesForFirstObject, long callbackPtr);
    private native void saveObjectsWithPropertiesOnDB(long[] objectsPtrs, int saveInFavoritesForFirstObject, long callbackPtr);
    private native void deleteFromDBObjects(int offset, long callbackPtr);
    private native void deleteFromDBObjects(long callbackPtr);
    private native void deleteFromDBObject(long objectPtr, long callbackPtr);

    public native void uninstallDatabase();

    public void installDatabaseManager(HWDBManager dbManager) {
        installDatabase(dbManager.getNativePtr());
    }

    public void setPropertyUtil(BaseObjectPropertyUtil propertyUtil) {
        installPropertyUtil(propertyUtil.getNativePtr());
    }

    /**
     * The load methods are protected and take raw callback types, so callers reach them only
     * through subclasses, as StatReportUtil.loadReports does.
     */
    protected void loadObjects(int offset, BaseObjectACallback callback) {
        loadObjectsFromDB(offset, registerCallback(callback));
    }

    protected void loadObjectsWithProperties(int offset, BaseObjectACallback callback) {
        loadObjectsWithPropertiesFromDB(offset, registerCallback(callback));
    }

    protected void loadObjectWithProperties(int offset, BaseObjectCallback callback) {
        loadObjectWithPropertiesFromDB(offset, registerCallback(callback));
    }

    /**
     * Uses the same native name as the offset variant; Java overloading picks the String key
     * version here.
     */
    protected void loadObjectWithPropertiesByName(String key, BaseObjectCallback callback) {
        loadObjectWithPropertiesFromDB(key, registerCallback(callback));
    }

    public void saveObjectWithProperties(T object, int saveInFavorites, JNIVoidCallback callback) {
        saveObjectWithPropertiesOnDB(object.getNativePtr(), saveInFavorites, registerCallback(callback));
    }

    /**
     * toNativePtrs gathers the native pointer of each object into a long array, so the whole list
     * is saved in one native call. The native parameter that receives saveInFavorites is named for
     * the first object only.
     */
    public void saveObjectsWithProperties(List<T> objects, int saveInFavorites, JNIVoidCallback callback) {
        saveObjectsWithPropertiesOnDB(toNativePtrs(objects), saveInFavorites,registerCallback(callback));
    }

    /**
     * Calls the deleteFromDBObjects overload that takes no offset, which is separate from the
     * offset overload used by deleteObjectsById below.
     */
    public void deleteObjects(JNIVoidCallback callback) {
        deleteFromDBObjects(registerCallback(callback));
    }

    public void deleteObjectsById(int offset, JNIVoidCallback callback) {
        deleteFromDBObjects(offset, registerCallback(callback));
    }

    public void deleteObject(T object, JNIVoidCallback callback) {
        deleteFromDBObject(object.getNativePtr(), registerCallback(callback));
    }
}
